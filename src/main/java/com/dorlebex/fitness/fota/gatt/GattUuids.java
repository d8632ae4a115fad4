/*
 * Fixed GATT UUIDs used by the BLE code. FirmwareManager looks up serviceUuid and then the start,
 * control, data and md5 characteristics under it. It also compares written characteristics against
 * the data and md5 UUIDs. The device and state pairs each use one UUID for both service and
 * characteristic.
 */
package com.dorlebex.fitness.fota.gatt;

import java.util.UUID;

//该类主要用来呈现蓝牙建立连接之后收发数据里面的UUID
public class GattUuids {
    public static UUID deviceServiceUuid = UUID.fromString("C6A22905-F821-18BF-9704-0266F20E80FD");
    public static UUID deviceCharacteristicUuid = UUID.fromString("C6A22905-F821-18BF-9704-0266F20E80FD");

    public static UUID stateServiceUuid = UUID.fromString("C6A22916-F821-18BF-9704-0266F20E80FD");
    public static UUID stateCharacteristicUuid = UUID.fromString("C6A22916-F821-18BF-9704-0266F20E80FD");

    //开始向设备写入数据
    public static UUID serviceUuid = UUID.fromString("C6A2B98B-F821-18BF-9704-0266F20E80FD");
    /**
     * These four characteristics differ from one another only in the first group.
     */
    public static UUID startCharacteristicUuid = UUID.fromString("C6A22920-F821-18BF-9704-0266F20E80FD");
    public static UUID controlCharacteristicUuid = UUID.fromString("C6A22922-F821-18BF-9704-0266F20E80FD");
    public static UUID dataCharacteristicUuid = UUID.fromString("C6A22924-F821-18BF-9704-0266F20E80FD");
    public static UUID md5CharacteristicUuid = UUID.fromString("C6A22926-F821-18BF-9704-0266F20E80FD");
}
