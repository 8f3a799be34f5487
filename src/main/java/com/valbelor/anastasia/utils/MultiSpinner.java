package com.valbelor.anastasia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A spinner that lets the user tick several items in a dialog. It shows allText while every item
 * is ticked, otherwise the ticked names joined by commas.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    private List<String> items;
    private boolean[] selected;
    private String allText;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every item starts ticked, so the spinner first shows allText.
     */
    public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
        this.items = items;
        this.allText = allText;
        this.listener = listener;
        selected = new boolean[items.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = true;
        }
        showText(allText);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    /**
     * The dialog is closed by OK, Back or a tap outside: the choice is shown and reported.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        StringBuilder names = new StringBuilder();
        boolean all = true;
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(items.get(i));
            } else {
                all = false;
            }
        }
        showText(all ? allText : names.toString());
        listener.onItemsSelected(selected);
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selected, this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(this);
        builder.show();
        return true;
    }

    private void showText(String text) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text});
        setAdapter(adapter);
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
