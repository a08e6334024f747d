/*
 * Shows a notice with its title and body taken from the "title" and "content" arguments, and
 * closes when the OK view is tapped. All three views are found by name through UtilCom, so the
 * layout must contain textviewtitle, content_text_view and tw_ok.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * 公告对话框: 参数"title"和"content", 点确定关闭
 */
public class TwNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tw_ok;

    @Override
    public String getLayoutId() {
        return "tw_game_content";
    }

    @Override
    public void initView(View view) {
        // An arguments bundle must be set before the dialog is shown, because a null bundle makes
        // args.getString throw.
        Bundle args = getArguments();
        TextView title = view.findViewById(UtilCom.getIdByName("id", "textviewtitle"));
        title.setText(args.getString("title"));
        TextView content = view.findViewById(UtilCom.getIdByName("id", "content_text_view"));
        content.setText(args.getString("content"));
        tw_ok = view.findViewById(UtilCom.getIdByName("id", "tw_ok"));
        tw_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_ok) {
            dismiss();
        }
    }
}
