// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class HumidityAlarmConfig {
}
