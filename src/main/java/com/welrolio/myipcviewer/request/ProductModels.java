/*
 * Derives a camera's capability flags from its model name by checking the name against fixed model
 * lists. getProductInfo fills a new ProductAllInfo and uses containsModel for each lookup. Each
 * flag is set to 1 when the name is in the matching list and to 0 otherwise. Matching is exact, so
 * a model missing from every list, or a name that differs in case or spacing, gets all flags 0.
 */
package com.welrolio.myipcviewer.request;

import com.fos.sdk.ProductAllInfo;

public class ProductModels {

	/**
	 * A name may appear more than once in a list, as "FI9821E" does here; a lookup stops at the
	 * first hit, so duplicates change nothing.
	 */
	static String[] sdCardModels = { "FI9821E", "FI9821EP", "HD816E", "EH8135",
			"EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2",
			"HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A",
			"FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9831W",
			"FI9831P", "FI9831P V2", "FC2401P", "FC2402P", "FC2402P V2",
			"FC2402PV2", "FI9821P", "FI9821P V2", "FI9826W", "HD8165",
			"HD816P", "HD816P V2", "HD816PV2", "HD816W", "HD818W", "FI9903",
			"FC2403P", "FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby",
			"FI9816P", "FI9815P", "HD815P",

			"FC2406P", "FC2407P", "FC2503WZ", "FC6413EP", "FC5410EP", "FI9803EP",
			"HD950E", "EH9503", "FI9853EP", "EH9333", "HD933EP" };

	static String[] rs485Models = { "FI9805E", "HD953E", "FC5511E" };

	
	
	static String[] fosBabyModels = { 
			"FosBaby"
		};
	
	
	
	/**
	 * Being in this list sets wifiType to 1; repeated entries such as "FosBaby" are harmless for
	 * the same reason.
	 */
	static String[] wifiModels = { "EH8135", "EH8135 V2", "EH8135 V3",
			"EH8137", "EH8155", "EH8155 V2", "HD963W", "HD818P", "HD818P V2",
			"FI9821E", "FI9821EP", "FI9826P", "FI9826P V2", "FI9821A",
			"FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9805W",
			"FI9831W", "FI9831P", "FI9831P V2", "FC2401P", "FC2402P",
			"FC2402PV2", 

			"FI9804W", "FI9803W", "FI9808W", "FI9808P", "FI9808W", "FI9818A",

			"FI9821P", "FI9821P V2", "FI9821PV2", "FI9826W", "FI9828W", "HD801P",
			"HD811W", "HD8165", "HD816W", "HD816E", "HD816P", "HD816PV2",
			"HD818W", "HD951W", "HD953W", "FI9818W V2", "FI9818W+V2", "FosBaby",

		    "FC2402P V2",
			"FC2403P", "FC2405P", "FI9821PV2", "HD931W", "EH8165", "FosBaby",
			"FI9816P", "FI9815P", "HD815P",

			"FC1403P",

			"FC2406P", "FC2407P", "FC2503WZ", "FC5411W", "FC5511W", "FC6411P",
			"FC8513WZ", "FC5410P", "FC7410P", "FI9803P", "HD950W", "EH9502",

			"FC5410P", "FI9851P", "EH9312", "HD931W",

			"FC6411P",
			"FI9828W",
			"FI9828P",
			"FI9828P V2",
			"HD963W",
			"FC8513PZ",

			"EH9632", "HD963W V2", "FC8513PZ V2",

			"FI9804W", "FI9805W" };

	static String[] ptModels = { "FI9821E", "FI9821EP", "HD816E", "EH8135",
			"EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2",
			"HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A",
			"FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9821P",
			"FI9821P V2", "FI9831W", "FI9831P", "FI9831P V2", "HD8165",
			"FC2401P", "FC2402P", "FC2402P V2", "FI9818A", "FI9826W", "FI9828W",
			"HD811W", "HD816P", "HD816PV2", "HD816P V2", "HD816W", "HD818W",
			"FI9818W V2", "FI9818W+V2", "FI9828W", "HD963W", "FC2403P",
			"FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P",
			"FI9815P", "HD815P",

			"FC2406P", "FC2407P", "FC2503WZ", "FC8513WZ",

	        "FI9828W",
			"FI9828P",
			"FI9828P V2",

			"HD963W", "FC8513PZ",

			"EH9632", "HD963W V2", "FC8513PZ V2" };

	static String[] zoomModels = { "FI9828W", "FI9826W", "FI9826P",
			"FI9826P V2", "HD818W", "HD818P", "HD818P V2", "HD963W", "EH8155",
			"EH8155 V2", "PX-3744",

			"FC8513PZ", "FC2503WZ", "FC8513WZ",
			"FI9828W",
			"FI9828P",
			"FI9828P V2",
			"HD963W",

			"FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2" };

	/**
	 * One list drives both audioFlag and talkFlag, so a model cannot get one without the other.
	 */
	static String[] audioTalkModels = { "FI9821E", "FI9821EP", "HD816E",
			"EH8135", "EH8135 V2", "EH8135 V3", "EH8155", "EH8155 V2",
			"HD818W", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2",
			"FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821P",
			"FI9821P V2", "FI9831W", "FI9831P", "EH8137", "FI9831P V2",
			"HD8165", "FC2401P", "FC2402P", "FC2402P V2", "FI9821P",
			"FI9826W", "HD816P", "HD816P V2", "HD816W", "HD818W", "FC2403P",
			"FC2405P", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P",
			"HD815P",

			"FC2406P", "FC2407P", "FC2503WZ", "FC5411W", "FC5511W", "FC5511E",

	        "FC8513WZ",

			"FC7410P", "FI9805E", "HD953E", "FI9800P", "EH9205", "HD920P"

	};

	/**
	 * Linear scan with String.equals: case, spaces and suffixes must match exactly, so "EH8135 V2"
	 * and "EH8135V2" are different entries. A null model never equals a list entry and gives
	 * false.
	 */
	private static boolean containsModel(String[] models,String model) {
		boolean containsFlag = false;

		for (int i = 0; i < models.length; i++) {
			if (models[i].equals(model)) {
				containsFlag = true;

				break;
			}
		}

		return containsFlag;
	}

	/**
	 * 获取一个IPCamera的信息。
	 */
	public static ProductAllInfo getProductInfo(String model) {

		// A fresh object on each call, so changing one result does not affect what other callers
		// received.
		ProductAllInfo info = new ProductAllInfo();

		info.modelName = model;

		// Worked case: "FI9828W" is in wifiModels, ptModels and zoomModels only, so wifiType,
		// ptFlag and zoomFlag are 1, and sdFlag, rs485Flag, audioFlag and talkFlag are 0.
		if (containsModel(sdCardModels,model)) {

			info.sdFlag = 1;
		} else {

			info.sdFlag = 0;
		}

		// Only three models set this flag; "FI9805E", for example, also sets audio and talk but
		// none of the other flags.
		if (containsModel(rs485Models,model)) {

			info.rs485Flag = 1;
		} else {

			info.rs485Flag = 0;
		}

		if (containsModel(wifiModels,model)) {

			info.wifiType = 1;
		} else {

			info.wifiType = 0;
		}

		if (containsModel(ptModels,model)) {

			info.ptFlag = 1;
		} else {

			info.ptFlag = 0;
		}

		if (containsModel(zoomModels,model)) {

			info.zoomFlag = 1;
		} else {

			info.zoomFlag = 0;
		}

		if (containsModel(audioTalkModels,model)) {

			info.audioFlag = 1;
			info.talkFlag = 1;

		} else {

			info.audioFlag = 0;
			info.talkFlag = 0;
		}

		return info;

	}

}
