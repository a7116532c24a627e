/*
 * Builds a Dialog without a title around a view the caller supplies beforehand. Set the view on
 * the Builder, then call creatEmptyBtnPortraitDialog.
 */
package com.xd.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class CommonDialog extends Dialog {

    /**
     * Private, so dialogs come only from the Builder.
     */
    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /** A plain dialog with no title and no buttons of its own, holding the content view. */
        public CommonDialog creatEmptyBtnPortraitDialog() {
            CommonDialog dialog = new CommonDialog(context);
            // The feature request must come before setContentView, because Android refuses window
            // feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
