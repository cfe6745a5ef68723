/*
 * Builds a dialog in the app's dialog style from one inflated layout. Builder collects texts, an
 * icon, colors, custom content and listeners, and create() writes them into the layout. create()
 * makes visible and wires only the buttons whose listener was set. Each click passes the dialog
 * and a DialogInterface button constant (positive, neutral or negative) to that button's listener.
 * The Builder's fields are left untouched by create(), so each call yields a new, independent
 * dialog.
 */
package com.quarafen.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarafen.R;

/**
 * 应用统一样式的对话框：标题（可带图标、副标题）、文字或自定义内容、提示行，底部最多三个按钮
 * （取消、备用、确定）。按钮只回调监听，是否关闭对话框由监听自己决定。
 */
public class BasicDialog extends Dialog {

    /**
     * Every instance uses R.style.dialog, whether built directly or through Builder.
     */
    public BasicDialog(Context context) {
        super(context, R.style.dialog);
    }

    /** 提示行样式由调用方设置 */
    public interface TipContentListener {
        /**
         * Receives the tip TextView during create(). The dialog sets neither its text nor its
         * visibility, so both are left to the implementation.
         */
        void setTipViewStytle(TextView mTipView);
    }

    /**
     * Only stores settings; nothing is inflated until create(). Unset fields keep Java defaults:
     * null texts, a 0 icon and no listeners.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable;
        private String title, subTitle, message, confirmText, cancelText, backupText;
        /**
         * A titleIcon of 0 means no icon. subTitleColor is applied only when hasSubTitleColor is
         * true, so a color value of 0 can still be chosen explicitly.
         */
        private int titleIcon, subTitleColor, backupColor;
        private boolean hasSubTitleColor, isTopCancel;
        private View contentView;
        private DialogInterface.OnClickListener confirmListener, cancelListener, backupListener;
        private TipContentListener tipContentListener;

        public Builder(Context context) {
            // Defaults to cancelable, so the back key can close the dialog.
            this(context, true);
        }

        /** cancelable 为 false 时返回键不能关闭对话框 */
        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** 标题左侧的图标 */
        public Builder setTitleIcon(int titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setSubTitleColor(int color) {
            this.subTitleColor = color;
            // This flag separates an explicit color from the int default.
            this.hasSubTitleColor = true;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 自定义内容，代替文字内容 */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * A null text keeps the layout's own button label. The button appears only if the listener
         * is non-null.
         */
        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * isTopCancel 为 true 时取消是标题栏右上角的关闭按钮（text 不用），否则是底部的文字按钮
         */
        public Builder setCancelButton(String text, boolean isTopCancel, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.isTopCancel = isTopCancel;
            this.cancelListener = listener;
            return this;
        }

        /** 底部中间的备用按钮，textColor 为文字颜色 */
        public Builder setBackupButton(String text, int textColor, DialogInterface.OnClickListener listener) {
            this.backupText = text;
            // A color int passed straight to setTextColor, not a color resource id.
            this.backupColor = textColor;
            this.backupListener = listener;
            return this;
        }

        public Builder setTipContent(TipContentListener listener) {
            this.tipContentListener = listener;
            return this;
        }

        public BasicDialog create() {
            // A fresh dialog is made on each call.
            final BasicDialog dialog = new BasicDialog(context);
            // Inflated without a parent. The dialog's setContentView below provides the window.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bases_activity, null);

            TextView titleView = (TextView) layout.findViewById(R.id.basesDialog_topTitle);
            titleView.setText(title);
            // A nonzero icon is drawn at its intrinsic size as the title's left compound drawable.
            if (titleIcon != 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(titleIcon, 0, 0, 0);
            }
            // The subtitle view is set and made visible only when a subtitle was given.
            if (subTitle != null) {
                TextView subTitleView = (TextView) layout.findViewById(R.id.basesDialog_topSubTitle);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
                if (hasSubTitleColor) {
                    subTitleView.setTextColor(subTitleColor);
                }
            }

            // A custom view clears the content container and takes its place. message is not used
            // in this branch, even when it is set.
            if (contentView != null) {
                ViewGroup content = (ViewGroup) layout.findViewById(R.id.basesDialog_contentRelative);
                content.removeAllViews();
                content.addView(contentView);
            } else {
                ((TextView) layout.findViewById(R.id.basesDialog_contentTxt)).setText(message);
            }

            if (tipContentListener != null) {
                tipContentListener.setTipViewStytle((TextView) layout.findViewById(R.id.basesDialog_tip));
            }

            // Each button is wired only when its listener is set. A text given without a listener
            // has no effect.
            if (confirmListener != null) {
                setButton(dialog, layout.findViewById(R.id.basesDialog_txtButConfirm), confirmText,
                        confirmListener, DialogInterface.BUTTON_POSITIVE);
            }
            if (backupListener != null) {
                TextView backup = (TextView) layout.findViewById(R.id.basesDialog_txtButBackup);
                backup.setTextColor(backupColor);
                setButton(dialog, backup, backupText, backupListener, DialogInterface.BUTTON_NEUTRAL);
            }
            if (cancelListener != null) {
                // For the top close button the text is passed as null, so setButton skips setText
                // and the view keeps its own content.
                int cancelId = isTopCancel ? R.id.basesDialog_topCancleBut : R.id.basesDialog_txtButcancel;
                setButton(dialog, layout.findViewById(cancelId), isTopCancel ? null : cancelText,
                        cancelListener, DialogInterface.BUTTON_NEGATIVE);
            }

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void setButton(final BasicDialog dialog, View button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Shown here, so only buttons that reach setButton become visible.
            button.setVisibility(View.VISIBLE);
            if (text != null) {
                ((TextView) button).setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the BUTTON_ constant chosen in create(), so one listener can tell
                    // several buttons apart. The click itself never dismisses the dialog.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
