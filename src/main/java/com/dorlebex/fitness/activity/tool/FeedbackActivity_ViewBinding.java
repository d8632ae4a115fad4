/*
 * Wires FeedbackActivity's views and click handling for ButterKnife. The constructor finds each
 * required view by id under the source view, casts it into the activity's field, and gives the
 * back icon and the send text debouncing click listeners that forward to the activity's onClick.
 * unbind reverses this by clearing the fields and detaching both listeners, and it can run only
 * once.
 */
package com.dorlebex.fitness.activity.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the already-cleared flag.
     */
    private FeedbackActivity target;

    /**
     * Kept separately so unbind can detach the listeners after the activity's own fields are
     * cleared.
     */
    private View imgLeftView;
    private View saveView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // The description text goes into the exception raised when the id is missing or the view
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        imgLeftView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable post
        // runs on the main thread, so a fast double tap on send does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgPre = Utils.findRequiredViewAsType(source, R.id.img_pre, "field 'imgPre'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'etProblem'", EditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    }

    @Override
    public void unbind() {
        // Taking a local copy before clearing the field makes a second unbind call throw
        // IllegalStateException.
        FeedbackActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeft = null;
        target.imgPre = null;
        target.tvTitle = null;
        target.imgNext = null;
        target.save = null;
        target.etProblem = null;
        target.etContact = null;

        // The anonymous listeners hold the activity, so removing them drops the views' reference
        // to it.
        imgLeftView.setOnClickListener(null);
        imgLeftView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
