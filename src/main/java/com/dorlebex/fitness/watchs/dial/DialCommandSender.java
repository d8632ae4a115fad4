/*
 * Uploads a custom watch face as a batch of text commands and waits for an acknowledgement of each
 * chunk. sendDial builds one command per image chunk from a DialImageData and fires them all
 * through WatchCommandDispatcher. It then polls the results that onReceiveRet records from the
 * watch's replies, until every chunk is confirmed or 15 seconds pass. The shared commands list and
 * the sending flag link these steps. onReceiveRet marks only entries in the current list, and a
 * new sendDial waits while sending is set before replacing that list.
 */
package com.dorlebex.fitness.watchs.dial;

import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.fitness.activity.clockdial.PersonalizedDialAct;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.watchs.constanst.ImageTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class DialCommandSender {
    private static DialCommandSender instance;
    /**
     * Each entry holds CMD_COMMAND (the text sent) and CMD_COMMAND_RET (the key a reply must
     * match). Once a reply arrives, it also holds CMD_COMMAND_RESULT as a Boolean.
     */
    private List<HashMap<String, Object>> commands = new ArrayList<>(); // 当前的指令列表
    private boolean sending = false;
    private TimerTask sendTask;
    public static DialCommandSender getInstance() {
        if (instance == null) {
            instance = new DialCommandSender();
        }
        return instance;
    }
    /**
     * Each command is the prefix, image type value, chunk count, 1-based chunk index, byte count
     * and the chunk's comma-separated bytes. The reply key stops after the index, so for dial 7
     * with three chunks of one image, the second key is SET,31,7,<type value>,3,2. A null or empty
     * chunk list adds nothing.
     */
    private void generateCommands(DialImageData mData, ImageTypeEnum imageType) {
        String cmdPrefix = "SET,31," + mData.getDialId() + ",";
        List<HashMap<String, Object>> imageChunks = mData.buildChunks(imageType);
        if (imageChunks != null && imageChunks.size() > 0) {
            Log.i("DialUtil", "generateCommands add command :" + imageChunks.size());
            int len = imageChunks.size();
            for (int i = 0; i < imageChunks.size(); i++) {
                HashMap<String, Object> chunkData = imageChunks.get(i);
                HashMap<String, Object> commandData = new HashMap<String, Object>();
                String cmdStr = cmdPrefix + imageType.value() + "," + len + "," + (i + 1) + "," + chunkData.get("DIAL_DATA_LEN") + "," + chunkData.get("DITAL_DATA_DATA");
                String cmdRetStr = cmdPrefix + imageType.value() + "," + len + "," + (i + 1);
                Log.i("DialUtil", "generateCommands add command :" + cmdStr);
                commandData.put("CMD_COMMAND", cmdStr);
                commandData.put("CMD_COMMAND_RET", cmdRetStr);
                commands.add(commandData);
            }
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: preview, background, hour, minute and second. An
     * image whose chunks come back null or empty is skipped.
     */
    private void generateAllCommands(DialImageData mData) {
        commands.clear();

        // 生成预览图的命令
        this.generateCommands(mData, ImageTypeEnum.PREVIEW);
        // 生成背景图的命令
        this.generateCommands(mData, ImageTypeEnum.BACKGROUND);
        // 生成时针的命令
        this.generateCommands(mData, ImageTypeEnum.HOUR);
        // 生成分针的命令
        this.generateCommands(mData, ImageTypeEnum.MIN);
        // 生成秒针的命令
        this.generateCommands(mData, ImageTypeEnum.SEC);
    }

    /**
     * Returns 1 when every command has a true result and 0 at the first false result. It returns 2
     * when the list is empty or the scan first reaches an unanswered command. The scan stops at
     * the first of these cases, so a failure listed after an unanswered chunk still reads as 2.
     */
    private int getSendState() {
        if (commands.size() == 0) {
            return 2;
        }
        for (HashMap<String, Object> commandData : commands) {
            if (commandData.get("CMD_COMMAND_RESULT") != null) {
                if (!(Boolean) commandData.get("CMD_COMMAND_RESULT")) {
                    return 0;
                }
            } else {
                return 2;
            }
        }
        return 1;
    }

    /**
     * run() is called directly rather than scheduled, so this blocks the calling thread. It waits
     * up to 15 s for a previous send to clear sending, then up to 15 s more inside
     * executeCommands. If sending is still set after the first 15 s, this dial is not sent.
     */
    public void sendDial(DialImageData mData) {
        if (sendTask != null) {
            sendTask.cancel();
        }
        sendTask = new TimerTask() {
            @Override
            public void run() {
                long startTime = Calendar.getInstance().getTimeInMillis();
                while (sending) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long time = Calendar.getInstance().getTimeInMillis() - startTime;
                    if (time > 15000) {
                        Log.i("DialUtil", "sendCommands: timeout1" + time);
                        return;
                    }
                }

                Log.d("DialUtil", "run: " + Calendar.getInstance().getTimeInMillis());
                DialCommandSender.this.generateAllCommands(mData);
                DialCommandSender.this.executeCommands();
            }
        };
        sendTask.run();
    }

    /**
     * ret must have at least 8 elements. Elements 1-6 name the chunk (its CMD_COMMAND_RET), element
     * 7 equal to "1" means success.
     */
    public void onReceiveRet(String[] ret) {
        Log.i("DialUtil", "onReceiveRet: " + Arrays.toString(ret));
        // Elements 1 to 6 are joined with commas to rebuild the CMD_COMMAND_RET key, and every
        // matching entry receives the result.
        String retKey = TextUtils.join(",", Arrays.copyOfRange(ret, 1, 7));
        for (HashMap<String, Object> commandData : commands) {
            if (retKey.equals(commandData.get("CMD_COMMAND_RET"))) {
                commandData.put("CMD_COMMAND_RESULT", ret[7].equals("1"));
            }
        }
        PersonalizedDialAct dialAct = PersonalizedDialAct.shown;
        // Any successful reply, not only the one for the last chunk, stops the card rotation on
        // the shown dial screen.
        if (ret[7].equals("1")) {
            Log.i("DialUtil", "onReceiveRet: success");
            if (dialAct != null) {
                dialAct.stopCardRotation();
            }
        } else {
            Log.i("DialUtil", "onReceiveRet: fail");
        }
    }

    /**
     * Sends all commands back to back without waiting between chunks, then checks results every
     * 300 ms. The 15 s limit counts from before the first send. Only state 1 ends the loop early,
     * so a failed chunk keeps it polling until the timeout.
     */
    public void executeCommands() {

        if (commands == null || commands.size() <= 0) {
            return;
        }
        synchronized ("PROCESS_LOCK") {
            sending = true;
        }
        // 发送指令到手表端
        long startTime = Calendar.getInstance().getTimeInMillis();
        for (HashMap<String, Object> commandHashMap : commands) {
            String cmdStrValue = (String) commandHashMap.get("CMD_COMMAND");

            if (!FormatUtils.isEmpty(cmdStrValue)) {
                WatchCommandDispatcher.getInstance().sendCommandText(cmdStrValue);
            }
        }

        long time = 0;
        while (true) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int sendState = getSendState();
            if (sendState == 1) {
                Log.i("DialUtil", "sendCommands: success");
                synchronized ("PROCESS_LOCK") {
                    sending = false;
                }

                break;
            } else {
                time = Calendar.getInstance().getTimeInMillis() - startTime;
                if (time > 15000) {
                    Log.i("DialUtil", "sendCommands: timeout2" + time);
                    synchronized ("PROCESS_LOCK") {
                        sending = false;
                    }
                    break;
                }
            }
        }
    }
}
