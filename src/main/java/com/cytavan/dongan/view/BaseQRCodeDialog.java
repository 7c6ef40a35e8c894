/*
 * Declares one method that shows a dialog built from a ShareDialogFragment.ShareMessage.
 */
package com.cytavan.dongan.view;

import com.cytavan.dongan.fragment.ShareDialogFragment;

public interface BaseQRCodeDialog {
    void showDialog(ShareDialogFragment.ShareMessage shareMessage);

}
