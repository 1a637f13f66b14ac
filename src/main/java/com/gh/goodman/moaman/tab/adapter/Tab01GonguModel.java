/*
 * Region rows are kept as plain strings with no checks or conversion, so a null or empty value set
 * here reaches the picker unchanged.
 */
package com.gh.goodman.moaman.tab.adapter;

/**
 * Region data for the region picker (Tab01GonguListDialogFragment, Tab01GonguListAdapter).
 */
public class Tab01GonguModel {

	/**
	 * One region. The fields are public, so writing a field directly and calling its setter change
	 * the same value, and either way of reading sees it.
	 */
	public static class GonguList {
		public String regionSeq;
		public String regionName; // 지역 이름
		public String regionTel;  //tel지정
		public String regionFlag;

		public String getRegionFlag() {
			return regionFlag;
		}

		public void setRegionFlag(String regionFlag) {
			this.regionFlag = regionFlag;
		}

		public String getRegionSeq() {
			return regionSeq;
		}

		public void setRegionSeq(String regionSeq) {
			this.regionSeq = regionSeq;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getRegionTel() {
			return regionTel;
		}

		public void setRegionTel(String regionTel) {
			this.regionTel = regionTel;
		}
	}
}
