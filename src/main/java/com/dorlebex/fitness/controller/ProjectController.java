/*
 * A Controller named "ProjectController", created lazily on the first getInstance call; every
 * later call returns that same instance.
 */
package com.dorlebex.fitness.controller;

import com.mediatek.wearable.Controller;

/**
 * The project's own channel on the watch link, registered next to SmartwatchController.
 */
public class ProjectController extends Controller {
    private static ProjectController instance;

    private ProjectController() {
        super("ProjectController", 9);
    }

    public static ProjectController getInstance() {
        if (instance == null) {
            instance = new ProjectController();
        }
        return instance;
    }
}
