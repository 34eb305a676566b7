/*
 * Converts a value whose bits each mark one half hour of the day, lowest bit for 00:00 to 00:30,
 * into a flat list of "HH:mm" strings. Start and end strings are added for each run of set bits. A
 * run through the final half hour ends at "24:00". Any exception makes the method return null
 * instead of a partial list.
 */
package com.welrolio.myipcviewer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 解析时间段转码用
 * 
 */
public class TimeSlotParser {

	/**
	 * 把十进制数值转换为二进制格式，得到时间段列表
	 * @param -
	 *            tsValue 时间段码的十进制数值
	 * @return - 找出来的时间段列表 格式形如：第1组时间段数据: 09:00 ； 12:00
	 *         第2组时间段数据：17:30；19:00 依此类推
	 *            如果列表为null，说明计算过程中出现异常
	 */
	public static ArrayList toTimeRanges(long tsValue) {
		String binValue = Long.toBinaryString(tsValue);
		ArrayList tsList = null;
		try {
			if (binValue.length() < 48) {
				for (int i = 0; i < 48 - binValue.length(); i++) {
					binValue = "0" + binValue; // 之前转出来的二进制可能不足48位，因为高位默认为0，前面补0的话我们计算的时候就不用特殊处理。
				}
			}
			// Reversal puts the least significant bit at index 0, so index i is the half hour
			// starting at i*30 minutes. Trace: value 6 (110) sets indexes 1 and 2, giving "00:30"
			// and "01:30".
			char[] bits = binValue.toCharArray();
			int length = binValue.length();
			for (int i = 0; i < length / 2; i++) {
				char temp = bits[i];
				bits[i] = bits[length - i - 1];
				bits[length - i - 1] = temp;
			}
			binValue = String.valueOf(bits); // 各二进制位和时间段表现对应! 下标为0的为0点到0点30；下标为1为0点30分到1点0分；依此类推...
			
			tsList = new ArrayList();
			for (int i = 0; i < binValue.length(); i++) {
				// A set last bit has no later index for the inner scan, so it is emitted here as
				// the final half hour of the day.
				if (i + 1 == binValue.length()) { // 如果是最后一位的情况，如果发现为01就必须单独处理一下：
					if(binValue.charAt(i) == '1'){
						tsList.add("23:30");
						tsList.add("24:00");
					}
				}
				if (binValue.charAt(i) == '1') { // 发现时间点为01：
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Calendar start = null;
					Calendar end = null;
					try {
						Date midnight = sdf.parse("00:00");
						start = Calendar.getInstance();
						start.setTime(midnight);
						end = Calendar.getInstance();
						end.setTime(midnight);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 从运算到此处，i的值就为查找到01的位置,以下检查去循环查找10的位置：
					for (int j = i + 1; j < binValue.length(); j++) {
						// A '0' at j means the run covers indexes i..j-1: start is i*30 minutes
						// and end j*30. Trace: bits 18 to 23 set give "09:00" and "12:00". Setting
						// i = j skips the scanned run.
						if (j < binValue.length() && binValue.charAt(j) == '0') { // 发现10
							start.add(Calendar.MINUTE, i * 30);
							end.add(Calendar.MINUTE, j * 30);							
							if (i == 0) {
								tsList.add("00:00");
							} else {
								tsList.add(sdf.format(start.getTime())); // 时间段起始时间
							}
							if (j == 47) {
								if (binValue.charAt(47) == '1') {
									tsList.add("24:00");
								} else {
									tsList.add("23:30");
								}
							} else {
								tsList.add(sdf.format(end.getTime())); // 时间段的结束时间
							}
							i = j;
							break;
						} else if (j == binValue.length() - 1 && binValue.charAt(j) == '1') { // 直到最后一位都是1的情况也要处理：
							if (i == 0) {
								tsList.add("00:00");
							} else {
								start.add(Calendar.MINUTE, i * 30);
								tsList.add(sdf.format(start.getTime()));
							}
							tsList.add("24:00");
							i = j;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// On any exception the partly built list is discarded and null is returned.
			tsList = null;// 计算过程出现异常就直接返回失败(null)
			e.printStackTrace();
		}
		return tsList;
	}
}
