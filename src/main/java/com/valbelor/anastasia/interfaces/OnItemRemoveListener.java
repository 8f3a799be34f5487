package com.valbelor.anastasia.interfaces;

public interface OnItemRemoveListener {
   /**
    * Only the position is passed, so the listener looks up the item itself.
    */
   void onRemove(int position);
}
