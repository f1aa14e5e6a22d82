/*
 * Dialog that shows the yinsixieyi layout with two text links, a cancel button and an agree
 * button. Either link opens WebViewActivity, passing the "type" extra as 1 or 0. Cancel ends the
 * whole process. The agree button gets no listener here; callers reach it through getAgreeButton.
 * That field is set only in onCreate, which the first show() triggers. showDialog calls show()
 * before returning, so the getter works on the dialog it returns.
 */
package com.elrolix.iqikai.aiclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.WebViewActivity;

public class XieyiDialog extends Dialog implements View.OnClickListener {
    private View agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout directly instead of through its binding class, so a missing ID shows
        // up only as a null from findViewById.
        View contentView = View.inflate(getContext(), R.layout.yinsixieyi, null);
        contentView.findViewById(R.id.yonghuxieyi).setOnClickListener(this);
        contentView.findViewById(R.id.yinsixieyi).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        agreeButton = contentView.findViewById(R.id.agreeButton);
        setContentView(contentView);
    }

    public XieyiDialog(@NonNull Context context) {
        super(context);

    }

    public XieyiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XieyiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static XieyiDialog showDialog(Context context) {
        // The R.style.Dialog theme is applied before show(), which creates and displays the
        // dialog.
        XieyiDialog dialog = new XieyiDialog(context,R.style.Dialog);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click but used only by the two link branches; a click from
        // any other view does nothing.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        if (v.getId() == R.id.yonghuxieyi) {
            intent.putExtra("type",1);
            getContext().startActivity(intent);
        }else if (v.getId() == R.id.yinsixieyi) {
            intent.putExtra("type",0);
            getContext().startActivity(intent);
        }
        else if (v.getId() == R.id.cancel) {
            // Exits the whole process with status 0 instead of only dismissing the dialog.
            Runtime.getRuntime().exit(0);
        }
    }

    public View getAgreeButton() {
        return agreeButton;
    }

    /**
     * Replaces only the stored reference; the displayed layout and its listeners are unchanged.
     */
    public void setAgreeButton(View agreeButton) {
        this.agreeButton = agreeButton;
    }
}
