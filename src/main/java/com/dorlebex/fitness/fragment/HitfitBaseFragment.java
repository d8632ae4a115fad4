/*
 * Base fragment that joins the app's notification framework. onCreate names the fragment,
 * registers it with ApplicationControler and lets the subclass register its commands; onDestroy
 * undoes both in reverse order. onCreateView inflates the layout named by @ELayout, injects the
 * @EWidget fields by view id, and then calls initView.
 */
package com.dorlebex.fitness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.controller.util.interf.ELayout;
import org.aiven.framework.controller.util.interf.EWidget;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;

import java.lang.reflect.Field;

/**
 * Base of the tab fragments: registers itself as a mediator like BaseActivity, and builds the
 * view from the class's @ELayout and @EWidget annotations when it has them.
 */
public abstract class HitfitBaseFragment extends Fragment implements IMediator {
    public String mediatorName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name must exist before registering, because the mediator and every
        // registNotification call are keyed by it.
        createMediatorName();
        ApplicationControler.getInstance().registMediator(this);
        registNotifications();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ELayout layout = getClass().getAnnotation(ELayout.class);
        if (layout == null) {
            // A subclass without @ELayout gets no view.
            return null;
        }
        View view = inflater.inflate(layout.Layout(), container, false);
        // Walks from the concrete class up to, but not including, this class, so @EWidget fields
        // declared in intermediate subclasses are filled too. An id missing from the layout leaves
        // its field null.
        for (Class<?> c = getClass(); c != HitfitBaseFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EWidget widget = field.getAnnotation(EWidget.class);
                if (widget != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, view.findViewById(widget.id()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // initView runs after injection, so subclasses can already use their widget fields there.
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        // Commands are removed before the mediator is unregistered, the reverse of onCreate.
        removeNotifications();
        ApplicationControler.getInstance().removeMediator(mediatorName);
        super.onDestroy();
    }

    public void showToast(String message) {
        // A null or blank message, or a fragment that is not attached, shows nothing.
        if (message != null && message.trim().length() >= 1 && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public synchronized void createMediatorName() {
        // Built from the class name, the current milliseconds and a number from 0 to 999, so two
        // instances of one class get different names unless both the millisecond and the draw
        // match.
        mediatorName = getClass().getSimpleName() + System.currentTimeMillis() + (int) (1000 * Math.random());
    }

    @Override
    public String getMediatorName() {
        return mediatorName;
    }

    @Override
    public void registNotification(String notifyName, ICommand command) {
        ApplicationControler.getInstance().registCommand(notifyName, mediatorName, command);
    }

    @Override
    public void removeNotification(String notifyName) {
        ApplicationControler.getInstance().removeCommand(notifyName, mediatorName);
    }

    @Override
    public void sendNotification(INotification notification) {
        ApplicationControler.getInstance().sendNotification(mediatorName, notification);
    }

    @Override
    public void handleException(SoftException e) {
    }

    @Override
    public void doWithAction(int[] actionArr, Object objInfo) {
    }

    @Override
    public void setFullScreen() {
        // Needs the fragment to be attached, because the activity is used without a null check.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void quitFullScreen() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
