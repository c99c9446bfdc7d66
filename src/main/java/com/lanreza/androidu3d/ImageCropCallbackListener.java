package com.lanreza.androidu3d;

/**
 * 图片裁剪完成回调
 */
public interface ImageCropCallbackListener {
    /**
     * 图片裁剪完成回调
     *
     * @param cropImagePath
     */
    public void onImageCropCallback(String cropImagePath);
}
