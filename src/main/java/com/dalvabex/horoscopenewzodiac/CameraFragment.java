/*
 * Shows a front-camera preview under a zodiac sign text and picture chosen from a day and month.
 * On a take tap it focuses and captures, then lays a snapshot of the overlay layout over the
 * photo. It saves the result as a PNG and tells the host activity to move on. The camera is opened
 * in onCreateView, reopened by refreshCamera in onResume, attached to the SurfaceView in
 * surfaceCreated and released in onPause. A capture runs onTouch, autoFocus, onAutoFocus,
 * takePicture, onPictureTaken, makeResultPic and SaveBitmap in that order. The host activity must
 * implement OnSelectedButtonListener, because the back tap and a finished capture both cast
 * getActivity() to it.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment extends Fragment implements
        SurfaceHolder.Callback,
        View.OnTouchListener,
        Camera.PictureCallback,
        Camera.PreviewCallback,
        Camera.AutoFocusCallback,
        Camera.ShutterCallback {

    private Camera camera;
    /**
     * Shared with EndFragment, which reads the saved picture back from this path; every capture
     * overwrites the same file.
     */
    public static final String BASE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    Environment.DIRECTORY_PICTURES + "/Horoscope/foto.png"; //путь к файлу, куда сохраняется снимок
    private SurfaceView preview;
    private SurfaceHolder surfaceHolder;
    RelativeLayout frameGame;
    ImageView imageViewTake;
    ImageView imageViewBack;
    ImageView imageViewZnac;
    TextView textViewZnac;
    /**
     * Passed directly to Camera.open as the camera index; onResume sets it to this same value
     * again.
     */
    int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;  // Фронтальная камера
    /**
     * Day of month and 1-based month, both set by setDate; setHoroscope tests them against the
     * sign ranges.
     */
    int mDay;
    int mMounth;
    /**
     * Set by a take tap until the next onResume, so a second tap does not call autoFocus on a
     * camera that is still focusing or taking the picture.
     */
    boolean isTaking;

    /**
     * setHoroscope reads these values only in onResume, so call this before the fragment resumes;
     * a later call shows up at the next resume.
     */
    public void setDate(int day, int mounth) {
        mDay = day;
        mMounth = mounth;
      }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        frameGame = (RelativeLayout) rootView.findViewById(R.id.frameGame);
        imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);
        imageViewTake = (ImageView) rootView.findViewById(R.id.imageViewTake);
        imageViewZnac = (ImageView) rootView.findViewById(R.id.imageViewZnac);
        textViewZnac = (TextView) rootView.findViewById(R.id.textViewZnac);
        textViewZnac.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));


        imageViewBack.setOnTouchListener(this);
        imageViewTake.setOnTouchListener(this);

        // Opens the camera before the surface exists so surfaceCreated has one to attach; onResume
        // reopens it anyway through refreshCamera. If the device lacks that camera or it is busy,
        // camera stays null.
        if (camera == null) {
            try {
                camera = Camera.open(currentCameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        preview = (SurfaceView) rootView.findViewById(R.id.surfaceView);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the preview callback before stopping and releasing means onPreviewFrame is not
        // called during teardown; setting camera to null lets refreshCamera and surfaceCreated
        // detect that it is closed.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both branches pick the same id, so the number of cameras does not change which camera is
        // opened.
        int numCameras = Camera.getNumberOfCameras();

        if (numCameras > 0) {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // Resetting the flag here lets the take button work again after a capture or after coming
        // back to this screen.
        isTaking = false;
        refreshCamera();

        // Runs on every resume, so the sign follows whatever setDate stored last.
        setHoroscope();
    }

    /**
     * Tests the ranges in order and applies only the first match. For example, 1 March (month 3,
     * day 1) fails the first test and matches the second, which covers 16 February to 11 March.
     * The last branch wraps the year: 5 January fails the first test, which starts at day 19, and
     * lands in the range from 18 December to 18 January. When no branch matches, both views keep
     * what they showed before.
     */
    private void setHoroscope() {

        if ((mMounth == 1 && mDay >= 19) || (mMounth == 2 && mDay <= 15)) {//Водолей
            textViewZnac.setText(R.string.horo1);
            imageViewZnac.setImageResource(R.drawable.znak4);
        } else if ((mMounth == 2 && mDay >= 16) || (mMounth == 3 && mDay <= 11)) {//Рыбы
            textViewZnac.setText(R.string.horo2);
            imageViewZnac.setImageResource(R.drawable.znak2);
        } else if ((mMounth == 3 && mDay >= 12) || (mMounth == 4 && mDay <= 18)) {//Овен
            textViewZnac.setText(R.string.horo3);
            imageViewZnac.setImageResource(R.drawable.znak3);
        } else if ((mMounth == 4 && mDay >= 19) || (mMounth == 5 && mDay <= 13)) {//Телец
            textViewZnac.setText(R.string.horo4);
            imageViewZnac.setImageResource(R.drawable.znak13);
        } else if ((mMounth == 5 && mDay >= 14) || (mMounth == 6 && mDay <= 19)) {//Близнецы
            textViewZnac.setText(R.string.horo5);
            imageViewZnac.setImageResource(R.drawable.znak12);
        } else if ((mMounth == 6 && mDay >= 20) || (mMounth == 7 && mDay <= 20)) {//Рак
            textViewZnac.setText(R.string.horo6);
            imageViewZnac.setImageResource(R.drawable.znak11);
        } else if ((mMounth == 7 && mDay >= 21) || (mMounth == 8 && mDay <= 9)) {//Лев
            textViewZnac.setText(R.string.horo7);
            imageViewZnac.setImageResource(R.drawable.znak10);
        } else if ((mMounth == 8 && mDay >= 10) || (mMounth == 9 && mDay <= 15)) {//Дева
            textViewZnac.setText(R.string.horo8);
            imageViewZnac.setImageResource(R.drawable.znak9);
        } else if ((mMounth == 9 && mDay >= 16) || (mMounth == 10 && mDay <= 30)) {//Весы
            textViewZnac.setText(R.string.horo9);
            imageViewZnac.setImageResource(R.drawable.znak8);
        } else if ((mMounth == 10 && mDay >= 31) || (mMounth == 11 && mDay <= 22)) {//Скорпион
            textViewZnac.setText(R.string.horo10);
            imageViewZnac.setImageResource(R.drawable.znak6);
        } else if ((mMounth == 11 && mDay >= 23) && (mMounth == 11 && mDay <= 29)) {//Стрелец
            textViewZnac.setText(R.string.horo11);
            imageViewZnac.setImageResource(R.drawable.znak7);
        } else if ((mMounth == 11 && mDay >= 30) || (mMounth == 12 && mDay <= 17)) {//Козерог
            textViewZnac.setText(R.string.horo12);
            imageViewZnac.setImageResource(R.drawable.znak1);
        } else if ((mMounth == 12 && mDay >= 18) || (mMounth == 1 && mDay <= 18)) {//Змееносец
            textViewZnac.setText(R.string.horo13);
            imageViewZnac.setImageResource(R.drawable.znak5);
        }



    }

    // Реагирование Camera на работу SurfaceHolder
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Camera.open in onCreateView may have failed; in that case no preview is started here.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder); // Устанавливаем Camera отображение в SurfaceView для отображения фоток
            camera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This rotates only the on-screen preview, not the captured JPEG data, which is why
        // makeResultPic rotates the decoded photo itself.
        camera.setDisplayOrientation(90); // Поворот превью на 90 градусов
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    // Обработка нажатий на кнопки
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_MASK strips the pointer index bits, so a multi-touch down or up still matches the
        // plain DOWN and UP cases.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()){
                    case R.id.imageViewTake:
                        // Dims the pressed button to 70% opacity as press feedback; ACTION_UP sets
                        // it back to full opacity.
                        imageViewTake.setAlpha(0.7f);
                        break;
                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(0.7f);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (view.getId()){
                    case R.id.imageViewTake:
                        imageViewTake.setAlpha(1f);
                        // Capture starts only after autofocus finishes; onAutoFocus then calls
                        // takePicture. Without a camera, or while a capture runs, the tap is ignored.
                        if (camera != null && !isTaking) {
                            isTaking = true;
                            camera.autoFocus(this);
                        }
                        break;
                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(1f);
                        ((OnSelectedButtonListener) getActivity()).onCameraFragment(0);
                        break;
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP to this
        // listener.
        return true;
    }

    /** Перезапуск камеры и превью*/
    public void refreshCamera() {
        // Any open camera is released before reopening, because Camera.open throws while the
        // camera is held. Any exception is only logged: if open fails, camera stays null; if a
        // later step fails, the camera is open without a preview. Unlike surfaceCreated, this does
        // not set a preview callback.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        try {
            camera = Camera.open(currentCameraId);
            camera.setDisplayOrientation(90);

            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // The picture is taken whether or not focusing succeeded. This fragment is passed as both
        // the shutter and the JPEG callback with no raw callback, so onPictureTaken receives the
        // JPEG bytes.
        if (b) {
            camera.takePicture(this, null, this);
        } else {
            camera.takePicture(this, null, this);
        }
    }

    @Override
    public void onShutter() {

    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {

        // The bytes are JPEG data because takePicture registered this fragment only as the JPEG
        // callback.
        makeResultPic(bytes);

    }

    private void makeResultPic(byte[] bytes) {
        // Both the photo and the snapshot are scaled to frameGame's laid-out size, so the overlay
        // drawn at (0,0) lines up with the photo pixel for pixel. For example, a 1280x720 JPEG
        // becomes 720x1280 after the -90 degree turn and is then stretched to the frame size, such
        // as 1080x1920.
        final int width = frameGame.getWidth(); // получаем размеры frameGame
        final int height = frameGame.getHeight();

        // Создаём Bitmap изображения.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap bitmap1 = RotateBitmap(bitmap, -90);
        // Passing filter false gives nearest-neighbour scaling.
        bitmap = Bitmap.createScaledBitmap(bitmap1, width, height, false);

        //Делаем слепок экрана
        frameGame.setDrawingCacheEnabled(true);
        frameGame.buildDrawingCache();
        Bitmap mBitmap = frameGame.getDrawingCache();
        mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, false);

        // Объединяем их
        Canvas canvas = new Canvas(bitmap);
        // Drawn at the origin with no Paint, so transparent parts of the snapshot let the photo
        // show through.
        canvas.drawBitmap(mBitmap, 0, 0, null);

        //Выключаем режим кэширования изображения
        frameGame.setDrawingCacheEnabled(false);

        //Записываем изображение в память
        SaveBitmap(bitmap);

        //Открываем последнее окно
        Log.i("3201", mDay + " " + mMounth);
        ((OnSelectedButtonListener) getActivity()).onCameraFragment(2);

    }

    /**
     * Разворачивает изображение
     *
     * @param source изображение
     * @param angle  градус поворота
     * @return - изображение
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        // preScale runs before the rotation, so each pixel is mirrored vertically first and then
        // rotated. For example, with -90 a point (x, y) becomes (x, -y) and is then turned by -90
        // degrees. createBitmap sizes the result to the rotated bounds, so for plus or minus 90 a
        // w x h source comes back h x w, with filtering on.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        matrix.preScale(1.0f, -1.0f); // отражение по вертикали


        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Сохраняет изображение
     *
     * @param bitmap изображение,
     *               BASE_PATH - адрес
     */
    private void SaveBitmap(Bitmap bitmap) {

        // Creates the Pictures/Horoscope folder if it is missing and then writes the PNG; the
        // quality value 100 has no effect for lossless PNG. If compress returns false the user
        // sees one toast; any exception shows a different toast and the file may be left
        // incomplete.
        File mPath = new File(BASE_PATH);
        try {

            if (!mPath.getParentFile().exists()) {
                mPath.getParentFile().mkdirs();
            }

            mPath.createNewFile();
            FileOutputStream fos = new FileOutputStream(mPath);
            boolean save = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (!save) {
                Toast.makeText(getActivity().getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT)
                        .show();
            }
            fos.close();
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
