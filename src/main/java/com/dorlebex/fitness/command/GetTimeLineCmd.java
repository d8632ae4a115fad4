/*
 * Builds one day's activity timeline off the main thread. excute loads the day's summaries and
 * timeline details from SportTypeManager and appends the active details from SportItemManager. It
 * then sorts the items, trims overlaps, merges touching items and fills gaps, in that order,
 * because each later step compares an item only with its neighbours. The summaries, the timeline
 * and an emptiness flag go into one map, which handleCompleted posts to the mediator named by the
 * notification excute saved. Start and end times are numeric strings parsed with Integer.parseInt.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.SportSummaryEntity;
import com.dorlebex.hitcommon.entity.TimeLineDetailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetTimeLineCmd extends ComplexCmd {
    private INotification notification;

    /**
     * Sorts in place, ascending by start time parsed as an int, and returns the same list; the
     * sort is stable, so items with equal start times keep their loaded order.
     */
    private List<TimeLineDetailEntity> sortByStartTime(List<TimeLineDetailEntity> list) {
        Collections.sort(list, new Comparator<TimeLineDetailEntity>() {
            @Override
            public int compare(TimeLineDetailEntity o1, TimeLineDetailEntity o2) {
                int ret;
                int a = Integer.parseInt(o1.getStartTime());
                int b = Integer.parseInt(o2.getStartTime());
                ret = (a == b) ? 0 : ((a > b) ? 1 : -1);
                return ret;
            }
        });
        return list;
    }


    /**
     * 以每个非110类型项为准裁剪与之重叠的其他项：
     * 后面项开始时间早于其结束时间 则后移开始时间
     * 前面项结束时间晚于其开始时间 则前移结束时间
     * 后面项结束时间早于其结束时间 则删除后面项
     */

    private List<TimeLineDetailEntity> adjustTimeLine(List<TimeLineDetailEntity> list) {

        // Null or empty input gives null; mergeAdjacentSegments turns that into an empty list and
        // fillTimeGaps turns it back into null, so the day is flagged empty.
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getSportType() != 110) {
                    // j runs downward, so removing index j, which is always above i here, leaves i
                    // and the unvisited lower indices in place. With item i at 100–200, a later
                    // 150–180 first gets start 200 and is then removed because 180 < 200, while an
                    // earlier 50–120 becomes 50–100.
                    for (int j = list.size() - 1; j >= 0; j--) {
                        if (j > i) {
                            if (Integer.parseInt(list.get(j).getStartTime()) < Integer.parseInt(
                                    list.get(i).getEndTime())) {
                                list.get(j).setStartTime(list.get(i).getEndTime());
                            }
                        }
                        if (j < i) {
                            if (Integer.parseInt(list.get(j).getEndTime()) > Integer.parseInt(
                                    list.get(i).getStartTime())) {
                                list.get(j).setEndTime(list.get(i).getStartTime());
                            }
                        }
                        if (j > i) {
                            if (Integer.parseInt(list.get(j).getEndTime())
                                    < Integer.parseInt(list.get(i).getEndTime())) {
                                list.remove(j);
                            }
                        }
                    }
                }
            }
            //按裁剪后的时间跨度对110类型项的时长进行缩放
            for (int i = list.size() - 1; i >= 0; i--) {
                // Duration becomes the trimmed span times the old duration divided by 10,
                // truncated toward zero: a span of 30 with duration 2 gives 6, and a span of 4
                // with duration 2 gives 0.
                if (list.get(i).getSportType() == 110) {
                    int distanceTime =
                            Integer.parseInt(list.get(i).getEndTime()) - Integer.parseInt(
                                    list.get(i).getStartTime());
                    //等比例缩放
                    list.get(i).setDuration(
                            (int) (distanceTime * list.get(i).getDuration() * 1.0 / 10));
                }
            }
            // 经过等比例缩放 时长变为0的110类型项移除
            for (int i = list.size() - 1; i >= 0; i--) {
                // A separate downward pass, so each remove(i) only shifts items already checked;
                // items scaled to 0, like the span-4 example, are dropped here.
                if (list.get(i).getSportType() == 110) {
                    if (list.get(i).getDuration() == 0) {
                        list.remove(i);
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    private List<TimeLineDetailEntity> fillTimeGaps(List<TimeLineDetailEntity> list) {

        // Needs a non-null list, which holds in excute because mergeAdjacentSegments never returns
        // null; empty input gives null, which flags the day empty.
        if (list.size() == 0) //没数据直接返回
        {
            return null;
        }
        if (list.size() == 1) //一条数据不用拼
        {
            return list;
        }
        if (list.size() > 1) {
            // Walking downward, an insert at i shifts only pairs already handled. An item ending
            // at 300 followed by one starting at 360 gives offset 60, so a filler entity built
            // with 60 goes between them; touching or overlapping pairs get none.
            for (int i = list.size() - 1; i > 0; i--) { //相邻两条之间存在留白时插入填充项
                int offset =
                        Integer.parseInt(list.get(i).getStartTime()) - Integer.parseInt(list.get(i - 1).getEndTime());
                TimeLineDetailEntity entity = new TimeLineDetailEntity("0",
                        "0", 100, offset, 30.0f, true, 0, 1, 1.0,
                        "1", 1.0);
                if (offset > 0) {
                    list.add(i, entity);
                }
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * 如果相邻的110类型项时间首尾相接,进行合并
     */
    private List<TimeLineDetailEntity> mergeAdjacentSegments(List<TimeLineDetailEntity> list) {

        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        List<TimeLineDetailEntity> target = new ArrayList<>();
        target.add(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            // Each item is compared with the last kept one, not its original predecessor, so
            // 100–200, 200–260 and 260–300 collapse into one 100–300 item; times match here as
            // exact strings, not parsed numbers.
            TimeLineDetailEntity currentEntity = target.get(target.size() - 1);
            TimeLineDetailEntity entityToAdd = list.get(i);
            if (currentEntity.getSportType() == 110
                    && entityToAdd.getSportType() == 110
                    && entityToAdd.getStartTime().equals(currentEntity.getEndTime()) ) {
                // Merging mutates the kept entity: its end moves to the added item's end and
                // calories, distance and duration are summed, while the added item is left out of
                // the result.
                currentEntity.setEndTime(entityToAdd.getEndTime());
                currentEntity.setCalories(currentEntity.getCalories() + entityToAdd.getCalories());
                currentEntity.setSportsDistance(currentEntity.getSportsDistance() + entityToAdd.getSportsDistance());
                currentEntity.setDuration(currentEntity.getDuration() + entityToAdd.getDuration());
            } else {
                target.add(list.get(i));
            }
        }
        return target;
    }

    @Override
    public void excute(final INotification anotification) {
        notification = anotification;
        // The worker keeps result as a field and always returns it; if data is not a HashMap the
        // map comes back empty.
        doRunNewThread(anotification.getObj(), new OnRunInNewThread() {
            HashMap<String, Object> result = new HashMap<>();
            List<SportSummaryEntity> _data1 = new ArrayList<>();
            List<TimeLineDetailEntity> _data2 = new ArrayList<>();

            @Override
            public Object run(Object data) {
                try {
                    if (data != null && data instanceof HashMap) {
                        String times = ((HashMap) data).get(PrefKeys.KEY_DATE).toString();
                        _data1 = SportTypeManager.getInstance().getDailySportSummaries(times);
                        _data2 = SportTypeManager.getInstance().getTimeLineDetails(times);

                        List<TimeLineDetailEntity> _data3 = SportItemManager.getInstance().getActiveTimeLineDetails(times);
                        // addAll changes the list returned by getTimeLineDetails, so that list
                        // must be modifiable.
                        _data2.addAll(_data3);

                        _data2 = sortByStartTime(_data2);
                        _data2 = adjustTimeLine(_data2);
                        _data2 = mergeAdjacentSegments(_data2);
                        _data2 = fillTimeGaps(_data2);

                        result.put(PrefKeys.KEY_SPORT_SUMMARY, _data1);
                        result.put(PrefKeys.KEY_TIME_LINE, _data2);
                        if (_data2 != null && _data2.size() > 0) {
                            result.put(PrefKeys.KEY_IS_EMPTY, false);
                        } else {
                            result.put(PrefKeys.KEY_IS_EMPTY, true);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing date or a non-numeric time, is only printed,
                    // and the map is returned without keys because every put follows the parsing
                    // steps.
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    @Override
    public void handleCompleted(Object data) {
        // Relies on excute having stored notification first; the reply is named
        // "RES_TIME_LINE_DATA".
        addComplexResult(new Notification("RES_TIME_LINE_DATA",
                notification.getMediatorName(), data));
    }

}
