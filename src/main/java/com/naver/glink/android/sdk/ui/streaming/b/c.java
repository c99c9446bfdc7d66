/*
 * Shows a small camera preview dialog. The dialog window is transparent, undimmed and
 * non-focusable, and it is pinned to the top left, then moved sideways when started. Its content
 * is a TextureView inflated from fragment_self_camera. In onResume, after the camera permission
 * check passes, a helper of type b is created for that view; onPause releases it and drops it, so
 * each resume makes a new one.
 */
package com.naver.glink.android.sdk.ui.streaming.b;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.d;

public class c extends com.naver.glink.android.sdk.ui.parent.a.a
{

    private TextureView textureView;

    private b cameraHelper;

    /**
     * Factory with no arguments; the fragment carries no state until its views are created.
     */
    public static c c()
    {
        final c fragment = new c();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Touching outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        final Window window = dialog.getWindow();
        if (window != null)
        {
            // requestFeature must run before the dialog's content is set, which is why it is
            // called here, while the dialog is being created.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setDimAmount(0);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // With LEFT|TOP gravity, the x and y set in updateWindowPosition are offsets from the
            // screen's top left corner.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            window.setWindowAnimations(R.style.multimedia_dialog_anim);
            // FLAG_NOT_FOCUSABLE lets key input keep going to the window behind;
            // FLAG_WATCH_OUTSIDE_TOUCH still reports outside touches as ACTION_OUTSIDE.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The position is applied in onStart, once the dialog and its window exist.
        updateWindowPosition();
    }

    private void updateWindowPosition()
    {
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            final Window window = getDialog().getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            // x comes from a point held elsewhere, and y is fixed at 0, so the preview always
            // touches the top edge.
            params.x = d.o().b().x;
            params.y = 0;
            final WindowManager windowManager = window.getWindowManager();
            // updateViewLayout applies the changed params to the window that is already attached.
            windowManager.updateViewLayout(window.getDecorView(), params);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the dialog adds the view itself.
        final View view = inflater.inflate(R.layout.fragment_self_camera, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        com.naver.glink.android.sdk.ui.parent.a.c.a(getDialog()).a(view);

        textureView = (TextureView) view.findViewById(R.id.self_camera);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 1. 시스템 카메라 사용 권한 확인
        if (!com.naver.glink.android.sdk.ui.write.b.a(getActivity(), new String[]{Manifest.permission.CAMERA}))
        {
            // Without the permission the dialog closes before a helper exists, so onPause finds
            // cameraHelper null.
            dismiss();
            return;
        }

        // A new helper is built on each resume and bound to the TextureView found in
        // onViewCreated.
        cameraHelper = new b(getActivity(), textureView);
        cameraHelper.a();
    }

    @Override
    public void onPause()
    {
        if (cameraHelper != null)
        {
            // The helper is released before super.onPause, while the view still exists.
            cameraHelper.b();
            // Cleared so that the release cannot run twice and the next onResume builds a fresh
            // helper.
            cameraHelper = null;
        }

        super.onPause();
    }
}
