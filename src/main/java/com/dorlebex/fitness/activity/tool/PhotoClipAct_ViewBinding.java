/*
 * ButterKnife binding for PhotoClipAct. The constructor finds six required views by id under the
 * source view and assigns them to the activity's fields. unbind clears those fields and can run
 * only once. No listeners are attached here, because PhotoClipAct sets its own click listeners in
 * onCreate.
 */
package com.dorlebex.fitness.activity.tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.dorlebex.fitness.R;

public class PhotoClipAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second call is detected.
     */
    private PhotoClipAct target;

    public PhotoClipAct_ViewBinding(PhotoClipAct target, View source) {
        this.target = target;

        // Bound as a plain View without a cast, since the field's type is View.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.leftImageView = Utils.findRequiredViewAsType(source, R.id.leftImageView, "field 'leftImageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightImageView = Utils.findRequiredViewAsType(source, R.id.rightImageView, "field 'rightImageView'", ImageView.class);
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.roteImageView = Utils.findRequiredViewAsType(source, R.id.roteImageView, "field 'roteImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Taking a local copy before clearing the field makes a repeated unbind throw
        // IllegalStateException.
        PhotoClipAct target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.leftImageView = null;
        target.title = null;
        target.rightImageView = null;
        target.cropImageView = null;
        target.roteImageView = null;
    }
}
