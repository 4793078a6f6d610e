/*
 * Click handler for the voucher dialog's close image; like the accept button, it simply dismisses
 * the dialog.
 */
package com.calrero.features.recharge;

import android.view.View;

class VoucherCloseListener
    implements View.OnClickListener
{
    final VoucherDialog dialog;

    VoucherCloseListener(VoucherDialog voucherdialog)
    {
        dialog = voucherdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
