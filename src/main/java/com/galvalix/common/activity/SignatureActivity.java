/*
 * Collects a handwritten signature and returns it to the calling activity as PNG bytes. The pad's
 * listener enables the clear and save buttons once something is drawn and disables them when the
 * pad is cleared, switching their text color between white and the theme color. Saving takes the
 * pad's bitmap and shrinks it with WeChatBitmapToByteArray until its PNG form is at most 32 KB. It
 * then encodes it again and puts the bytes in the result intent under the key "bitmap", with
 * result code 1024, before finishing.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.galvalix.common.R;
import com.galvalix.common.utils.LanguageUtils;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends CompanyBaseActivity {

    private SignaturePad mSignaturePad;
    private Button mClearButton;
    private Button mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        TextView mSignaturePadText = (TextView) findViewById(R.id.signature_pad_description);

        // The callbacks use mSaveButton and mClearButton, which are assigned a few lines below, so
        // they rely on no callback firing before those assignments.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
                mSaveButton.setTextColor(Color.WHITE);
                mClearButton.setTextColor(Color.WHITE);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
                mSaveButton.setTextColor(getResources().getColor(R.color.themeColor));
                mClearButton.setTextColor(getResources().getColor(R.color.themeColor));
            }
        });

        mClearButton = (Button) findViewById(R.id.clear_button);
        mSaveButton = (Button) findViewById(R.id.save_button);

        if (LanguageUtils.isChinese()) {
            mClearButton.setText(getString(R.string.clear_pad_zh));
            mSaveButton.setText(getString(R.string.save_signature_zh));
            mSignaturePadText.setText("");
        } else {
            mClearButton.setText(getString(R.string.clear_pad_en));
            mSaveButton.setText(getString(R.string.save_signature_en));
            mSignaturePadText.setText("");
        }


        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the pad reaches the onClear callback above, which disables both buttons
                // and restores the theme text color.
                mSignaturePad.clear();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                Bitmap bmp = WeChatBitmapToByteArray(signatureBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The shrunken bitmap is encoded a second time because WeChatBitmapToByteArray
                // returns a Bitmap, not the bytes it measured. PNG is lossless, so the quality
                // value of 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                Intent intent = new Intent();
                intent.putExtra("bitmap", bitmapByte);
                // The caller reads the PNG bytes from the "bitmap" extra and has to check for
                // result code 1024 to receive them.
                setResult(1024, intent);
                finish();
            }
        });





    }

    // Scales the bitmap down until its PNG encoding fits into 32 KB
    public Bitmap WeChatBitmapToByteArray(Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Byte count is treated as proportional to area, so each side scales by the square root of
        // the ratio. A 128 KB first encoding gives sqrt(32768 / 131072) = 0.5, halving width and
        // height. When the first encoding is under 32 KB, scale is capped at 1 and the bitmap
        // keeps its size.
        float scale = Math.min(1F, (float) Math.sqrt((32 * 1024) / (b.length / 1.0F)));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        baos.reset();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b2 = baos.toByteArray();
        // If the square-root estimate still leaves the PNG above 32 KB, each pass shrinks both
        // sides to 90% of the previous bitmap. That is about 81% of its area, and each pass
        // re-encodes the bitmap to measure it again.
        while (b2.length > 32 * 1024) {
            matrix.setScale(0.9F, 0.9F);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            b2 = baos.toByteArray();
        }
        // Logs the in-memory size in whole megabytes, the final width and height, and the encoded
        // size in KB.
        Log.i("wechat", "压缩后图片的大小" + (bmp.getByteCount() / 1024 / 1024)
            + "M,宽度为" + bmp.getWidth() + "高度为" + bmp.getHeight() + "bytes.length=  " + b2.length / 1024 + "KB" + "quality=" + 50);
        return bmp;
    }

}
