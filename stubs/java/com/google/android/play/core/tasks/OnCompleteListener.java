// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The fake manager's flow completes successfully, as the real testing fake does.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
