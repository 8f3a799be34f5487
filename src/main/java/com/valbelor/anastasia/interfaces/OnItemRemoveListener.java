package com.valbelor.anastasia.interfaces;

public interface OnItemRemoveListener {
   /**
    * Receives the number of items left after the removal.
    */
   void onRemove(int itemCount);
}
