// Stand-in for AlertView's OnItemClickListener (com.bigkoo): which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}
