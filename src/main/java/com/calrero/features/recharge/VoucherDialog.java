/*
 * Translucent, title-less dialog that shows one voucher result message. The constructor sets the
 * layout and wires both buttons to dismiss; showMessage fills the text and then displays the
 * dialog.
 */
package com.calrero.features.recharge;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.widget.MainTextView;

class VoucherDialog extends Dialog
{
    final TopUpVoucherActivity activity;
    private MainTextView responseText;

    public VoucherDialog(TopUpVoucherActivity topupvoucheractivity, Context context)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        activity = topupvoucheractivity;
        // setContentView must come before initViews, or the findViewById lookups would return
        // null.
        setContentView(R.layout.voucher_dialog);
        initViews();
    }

    public void initViews()
    {
        responseText = (MainTextView)findViewById(R.id.response_mgs);
        ((ImageButton)findViewById(R.id.btn_accept)).setOnClickListener(new VoucherAcceptListener(this));
        ((ImageView)findViewById(R.id.bnt_close)).setOnClickListener(new VoucherCloseListener(this));
    }

    public void showMessage(String s)
    {
        // The text is set before show(), so the dialog never appears with an empty message.
        responseText.setText(s);
        super.show();
    }
}
