/*
 * Click handler for the voucher dialog's accept button; it only dismisses the dialog and takes no
 * further action.
 */
package com.calrero.features.recharge;

import android.view.View;

class VoucherAcceptListener
    implements View.OnClickListener
{
    final VoucherDialog dialog;

    VoucherAcceptListener(VoucherDialog voucherdialog)
    {
        dialog = voucherdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
