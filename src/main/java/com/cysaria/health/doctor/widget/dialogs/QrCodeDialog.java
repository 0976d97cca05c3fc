/*
 * Shows a QR code image, 250 dp on each side, inside a ProgressDialog with a custom layout, using
 * the ZXing-based CodeUtils to build the bitmap. qrImageView is looked up only in onCreate, so
 * loadAvatarQrCode and showMedicationQrCode must be called after the dialog has been created, for
 * example after its first show. loadAvatarQrCode fetches the doctor's avatar on an io thread and
 * uses it as the logo bitmap passed to CodeUtils, falling back to the bundled logo. It then builds
 * the code on the main thread from the doctor id encoded by SecretCodec. showMedicationQrCode
 * builds its code at once from the given url and the bundled logo.
 */
package com.cysaria.health.doctor.widget.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class QrCodeDialog extends ProgressDialog {

    private Context context;
    private ImageView qrImageView;

    public QrCodeDialog(Context context, boolean needCancel) {
        super(context, R.style.Theme_Light_LoadingDialog);
        this.context = context;
        // needCancel controls only dismissal by an outside touch; whether the back key cancels is
        // left at the dialog's default.
        setCanceledOnTouchOutside(needCancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);

        qrImageView = (ImageView) findViewById(R.id.img_pic);
    }

    public void loadAvatarQrCode() {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap logo;
                String avatarUrl = App.getInstance().getDoctor().getAvatar();
                // An empty avatar URL or a failed load that returns null both fall back to the
                // bundled logo, so the emitter receives a bitmap either way.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    logo = ImageLoader.getInstance().loadBitmap(context.getApplicationContext(), avatarUrl);
                    if (null == logo) {
                        logo = createLogoBitmap();
                    }
                } else {
                    logo = createLogoBitmap();
                }
                e.onNext(logo);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // The QR content is the literal prefix followed by the SecretCodec
                        // encoding of the doctor id; both sides request 250 dp, converted to
                        // pixels by DensityUtils.
                        String doctorId = App.getInstance().getDoctor().getId();
                        String secretId = SecretCodec.encodeWithKey(doctorId);
                        qrImageView.setImageBitmap(CodeUtils.createImage("UDU" + secretId, DensityUtils.dpToPx(context, 250.0f), DensityUtils.dpToPx(context, 250.0f), bitmap));
                    }
                });
    }

    public void showMedicationQrCode(String url) {
        qrImageView.setImageBitmap(CodeUtils.createImage("MedicationGuide" + url, DensityUtils.dpToPx(context, 250.0f), DensityUtils.dpToPx(context, 250.0f), createLogoBitmap()));
    }

    private Bitmap createLogoBitmap() {
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.logo);
        // The drawable is rasterised at its intrinsic size, and its bounds match the whole canvas,
        // so it is drawn without scaling.
        Bitmap logo = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return logo;
    }
}
