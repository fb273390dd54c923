/*
 * Scales a ShapeImageView's drawable so it covers the view's padded content area, then anchors it
 * top-left, bottom-right or centered, and hands any other mode to the platform
 * ImageView.ScaleType. The constructor subscribes to layout changes, so both new bounds and a new
 * scale type lead to update, which reads the view's current drawable. configureForDrawable builds
 * baseMatrix, copies it into drawMatrix and sets that on the view as its image matrix.
 * aspectThreshold picks the anchor for the two AUTO modes.
 */
package com.nortalio.file.core.image.widget.shapeImagview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ShapeImageMatrixHelper implements View.OnLayoutChangeListener{
    public final Matrix baseMatrix = new Matrix();
    /**
     * The one Matrix object given to the view and returned by getDrawMatrix; it is overwritten in
     * place, so a held reference sees later results.
     */
    public final Matrix drawMatrix = new Matrix();
    public final ShapeImageView shapeImageView;
    public ShapeImageView.ShapeScaleType scaleType;
    /**
     * Left at 0 until set, so any positive aspect quotient passes the AUTO test and the image is
     * edge-anchored.
     */
    public float aspectThreshold;

    public ShapeImageMatrixHelper(ShapeImageView shapeImageView) {
        this.shapeImageView = shapeImageView;
        //监听视图大小变化
        this.shapeImageView.addOnLayoutChangeListener(this);
    }

    public Matrix getDrawMatrix() {
        return this.drawMatrix;
    }

    public ShapeImageView.ShapeScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Does not recompute; the new threshold applies at the next update, scale-type change or
     * layout change.
     */
    public void setAspectThreshold(float aspectThreshold) {
        this.aspectThreshold = aspectThreshold;
    }

    public void setScaleType(ShapeImageView.ShapeScaleType scaleType) {
        if (scaleType == this.scaleType) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    //更新
    public void update() {
        configureForDrawable(this.shapeImageView.getDrawable());
    }

    public final void configureForDrawable(Drawable drawable) {
        // Without a drawable, both the matrix and the view's scale type stay as they were.
        if (drawable == null) {
            return;
        }
        //控件宽高
        float viewWidth = getContentWidth(shapeImageView);
        float viewHeight = getContentHeight(shapeImageView);
        //图片宽高
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        //分别求出需要缩放的比例
        float scaleX = viewWidth / drawableWidth;
        float scaleY = viewHeight / drawableHeight;
        if (this.scaleType == ShapeImageView.ShapeScaleType.START_CROP) {
            //起始点填充，要求取较大的缩放比
            baseMatrix.reset();
            // The larger ratio makes the image cover both axes: with 2 the drawable becomes
            // 400x600, and at offset 0 its lower 300 pixels fall outside the area.
            float realScale = Math.max(scaleX, scaleY);
            baseMatrix.postScale(realScale, realScale);
            //原点是左上角，所以不需要调整位置
            baseMatrix.postTranslate(0,0);
            updateImageMatrix();
        } else if (this.scaleType == ShapeImageView.ShapeScaleType.END_CROP) {
            //终点填充，要求取较大的缩放比
            baseMatrix.reset();
            float realScale = Math.max(scaleX, scaleY);
            // Same cover scale; the offset is the area size minus the scaled size, (400-400,
            // 300-600) = (0, -300) in the example, pinning the bottom-right corner and cropping
            // the top.
            baseMatrix.postScale(realScale, realScale);
            //原点是左上角，所以需要调整位置
            //宽的偏移值=（视图宽度-图片宽度）+原点在左上角
            baseMatrix.postTranslate((viewWidth - realScale * drawableWidth), (viewHeight - realScale * drawableHeight));
            updateImageMatrix();
        } else if (this.scaleType == ShapeImageView.ShapeScaleType.AUTO_START_CENTER_CROP) {
            //自动起始点中心填充，要求取较大的缩放比
            baseMatrix.reset();
            float realScale = Math.max(scaleX, scaleY);
            baseMatrix.postScale(realScale, realScale);
            // Height over width of the drawable and of the area; in the example these are 1.5 and
            // 0.75, so their quotient is 2.
            float aspectRatio = (drawableHeight * 1.0f) / (drawableWidth * 1.0f);
            float viewAspectRatio = viewHeight / viewWidth;
            //给一个较大的值，计算出来就应该是长图
            if (aspectRatio / viewAspectRatio >= aspectThreshold) {
                // Reached when the quotient is at or above the threshold: in the example a
                // threshold of 2 keeps the top-left, while 3 centers the image at (0, -150).
                baseMatrix.postTranslate(0, 0);
            } else {
                //原点是左上角，所以需要调整位置
                //宽的偏移值=（视图宽度-图片宽度）/2+原点在左上角；高的同理
                baseMatrix.postTranslate((viewWidth - realScale * drawableWidth) / 2.0F, (viewHeight - realScale * drawableHeight) / 2.0F);
            }
            updateImageMatrix();
        } else if (this.scaleType == ShapeImageView.ShapeScaleType.AUTO_END_CENTER_CROP) {
            //自动终点中心填充，要求取较大的缩放比
            baseMatrix.reset();
            float realScale = Math.max(scaleX, scaleY);
            baseMatrix.postScale(realScale, realScale);
            float aspectRatio = (drawableHeight * 1.0f) / (drawableWidth * 1.0f);
            float viewAspectRatio = viewHeight / viewWidth;
            //给一个较大的值，计算出来就应该是长图
            if (aspectRatio / viewAspectRatio >= aspectThreshold) {
                // A tall image is pinned bottom-right as in END_CROP; otherwise it is centered.
                baseMatrix.postTranslate((viewWidth - realScale * drawableWidth), (viewHeight - realScale * drawableHeight));
            } else {
                //原点是左上角，所以需要调整位置
                //宽的偏移值=（视图宽度-图片宽度）/2+原点在左上角；高的同理
                baseMatrix.postTranslate(((viewWidth - realScale * drawableWidth) / 2.0F), ((viewHeight - realScale * drawableHeight) / 2.0F));
            }
            updateImageMatrix();
        } else {
            //其余交给系统处理
            ImageView.ScaleType type = ShapeImageView.ShapeScaleType.getScaleType(scaleType);
            if (type != null) {
                shapeImageView.setScaleType(type);
            }
        }
    }

    public final Matrix computeDrawMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        return drawMatrix;
    }

    //更新矩阵
    public final void updateImageMatrix() {
        applyImageMatrix(this.computeDrawMatrix());
    }

    public final void applyImageMatrix(Matrix left) {
        shapeImageView.setImageMatrix(left);
    }

    public final int getContentWidth(ImageView right) {
        // Subtracts the left-side and right-side padding that ViewPaddingUtils resolves from the
        // locale's layout direction.
        return right.getWidth() - ViewPaddingUtils.getStartPadding(right) - ViewPaddingUtils.getEndPadding(right);
    }

    public final int getContentHeight(ImageView right) {
        return right.getHeight() - right.getPaddingTop() - right.getPaddingBottom();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a bounds change recomputes; a move without a size change also counts, since
        // positions are compared.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
