package com.aldenex.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.aldenex.common.R;
import com.aldenex.common.util.BaseInterface;

/**
 * Alert dialog whose builder shows an "OK" button when no other button is set
 */
public class CustomAlertDialog extends AlertDialog implements BaseInterface {

    protected CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * CustomBuilder for AlertDialog to show on Android device
     */
    public static class CustomBuilder extends AlertDialog.Builder {
        
        private Context context;
        private String title;
        private CharSequence message;
        
        private CharSequence negativeString;
        private CharSequence neutralString;
        private CharSequence positiveString;
        
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnClickListener positiveListener;

        /**
         * Constructor of a custom builder for AlertDialog
         *
         * @param context is view need to show AlertDialog
         */
        public CustomBuilder(Context context) {
            super(context);

            this.context = context;
            this.neutralString = context.getResources().getString(R.string.ok);
        }

        @Override
        public AlertDialog show() {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }
            
            if (!tools.isEmpty(title)) {
                TextView textView = new TextView(context);
                textView.setHeight(90);
                textView.setTextColor(this.context.getResources().getColor(R.color.dark));
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setText(title);
                super.setCustomTitle(textView);
            }
            
            super.setMessage(message);
            
            if (tools.isEmpty(negativeString) && tools.isEmpty(positiveString)) {
                super.setNeutralButton(neutralString, neutralListener);
            } else {
                if (!tools.isEmpty(negativeString)) {
                    super.setNegativeButton(negativeString, negativeListener);
                }
                
                if (!tools.isEmpty(positiveString)) {
                    super.setPositiveButton(positiveString, positiveListener);
                }
                
                if (neutralListener != null) {
                    super.setNeutralButton(neutralString, neutralListener);
                }
            }
            
            final AlertDialog alertDialog = super.create();
            alertDialog.show();
            
            return alertDialog;
        }
        
        /**
         * Get title of AlertDialog
         * 
         * @return a string to show at title of AlertDialog
         */
        public String getTitle() {
            return title;
        }
        
        /**
         * Set title of AlertDialog
         * 
         * @param title is string to show on title of AlertDialog
         * @return a custom builder for AlertDialog
         */
        public CustomBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * Get message of AlertDialog
         * 
         * @return a string to show at message of AlertDialog
         */
        public CharSequence getMessage() {
            return message;
        }
        
        /**
         * Set message of AlertDialog
         * 
         * @param message is string to show on message of AlertDialog
         * @return a custom builder for AlertDialog
         */
        @Override
        public CustomBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set neutral button on AlertDialog
         * 
         * @return a custom builder for AlertDialog
         */
        @Override
        public CustomBuilder setNeutralButton(CharSequence textId, OnClickListener listener) {
            this.neutralString = textId;
            this.neutralListener = listener;
            return this;
        }

        /**
         * Set negative button on AlertDialog
         * 
         * @return a custom builder for AlertDialog
         */
        @Override
        public CustomBuilder setNegativeButton(CharSequence textId, OnClickListener listener) {
            this.negativeString = textId;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set positive button on AlertDialog
         * 
         * @return a custom builder for AlertDialog
         */
        @Override
        public CustomBuilder setPositiveButton(CharSequence textId, OnClickListener listener) {
            this.positiveString = textId;
            this.positiveListener = listener;
            return this;
        }
        
        @Override
        public Context getContext() {
            return context;
        }

        /**
         * Get neutral listener
         * 
         * @return a listener fired after button on AlertDialog clicked
         */
        public OnClickListener getNeutralListener() {
            return neutralListener;
        }

        /**
         * Set neutral listener on AlertDialog
         * 
         * @param neutralListener is neutral button listener fired after button and its relative view on AlertDialog clicked
         * @return a custom builder for AlertDialog
         */
        public CustomBuilder setNeutralListener(OnClickListener neutralListener) {
            this.neutralListener = neutralListener;
            return this;
        }
    }
}
