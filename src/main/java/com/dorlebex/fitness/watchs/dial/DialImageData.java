/*
 * Holds the image file paths of one custom watch face and turns each image into transfer chunks.
 * buildChunks decodes the file for the requested image type, re-encodes it as PNG and splits the
 * bytes into maps. DialCommandSender reads the DIAL_DATA_LEN and DITAL_DATA_DATA keys of those
 * maps to build its commands. An image whose path was never set, or whose file cannot be decoded,
 * yields null and so no commands.
 */
package com.dorlebex.fitness.watchs.dial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.watchs.constanst.ImageTypeEnum;

import org.apache.commons.io.output.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialImageData {
    private String previewPath = "";
    private String backgroundPath = "";
    private String hourPath = "";
    private String minPath = "";
    private String secPath = "";
    private int dialId = 0;

    /**
     * Each byte becomes its unsigned decimal value (0 to 255), joined with commas, in chunks of up
     * to 2000 bytes. For 4500 bytes, chunks close at indexes 1999, 3999 and 4499, with lengths
     * 2000, 2000 and 4500 % 2000 = 500. For an exact multiple such as 4000, the last chunk reports
     * 2000 because the remainder is 0. Null or empty input gives null.
     */
    private List<HashMap<String, Object>> splitData(byte[] imageBytes) {
        if (imageBytes == null || imageBytes.length == 0) {
            return null;
        }
        List<HashMap<String, Object>> commandDataList = new ArrayList<HashMap<String, Object>>();
        int CMD_DATA_MAX_LEN = 2000;
        String imageData = "";
        HashMap<String, Object> commandData = new HashMap<String, Object>();
        for (int i = 0; i < imageBytes.length; i++) {
            int value = imageBytes[i] & 0xff;
            if (i == imageBytes.length - 1 || (i + 1) % CMD_DATA_MAX_LEN == 0) {
                imageData += value;
                commandData.put("DIAL_DATA_LEN", i == imageBytes.length - 1 && imageBytes.length % CMD_DATA_MAX_LEN != 0 ? imageBytes.length % CMD_DATA_MAX_LEN : CMD_DATA_MAX_LEN);
                commandData.put("DITAL_DATA_DATA", imageData);
                commandDataList.add(commandData);
                commandData = new HashMap<String, Object>();
                imageData = "";
            } else {
                imageData += value + ",";
            }
        }
        return commandDataList;
    }

    private byte[] readPngBytes(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 50 has no effect. The result is the decoded
        // bitmap re-encoded, not the original file bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return imageBytes;
    }

    public DialImageData(int dialId)
    {
        this.dialId = dialId;
        previewPath = "";
        backgroundPath = "";
        hourPath = "";
        minPath = "";
        secPath = "";
    }

    public int getDialId() {
        return dialId;
    }

    /**
     * The file is read and encoded again on each call; nothing is cached between calls.
     */
    public List<HashMap<String, Object>> buildChunks(ImageTypeEnum imageType) {
        byte[] imageData = null;
        switch (imageType) {
            case PREVIEW:
                if (FormatUtils.isEmpty(previewPath)) {
                    return null;
                }
                imageData = readPngBytes(previewPath);
                break;
            case BACKGROUND:
                if (FormatUtils.isEmpty(backgroundPath)) {
                    return null;
                }
                imageData = readPngBytes(backgroundPath);
                break;
            case HOUR:
                if (FormatUtils.isEmpty(hourPath)) {
                    return null;
                }
                imageData = readPngBytes(hourPath);
                break;
            case MIN:
                if (FormatUtils.isEmpty(minPath)) {
                    return null;
                }
                imageData = readPngBytes(minPath);
                break;
            case SEC:
                if (FormatUtils.isEmpty(secPath)) {
                    return null;
                }
                imageData = readPngBytes(secPath);
                break;
        }
        return splitData(imageData);
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setHourPath(String hourPath) {
        this.hourPath = hourPath;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setSecPath(String secPath) {
        this.secPath = secPath;
    }
}
