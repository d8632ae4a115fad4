/*
 * Maps to the ht_goal table through the framework's sqlite annotations; its only column is the
 * integer id, which starts at 0.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/* 目标 实体类 */
@Table(name = "ht_goal")
public class HtGoal implements Serializable {

    @Id(column = "id")
    private int id = 0;
}
