/*
 * Declares a single callback that receives a batch count, passed as a string.
 */
package com.valbelor.anastasia.interfaces;

public interface IMethodUpdateWishlistBatch {

   void updateBatchCount(String batchCount);

}
