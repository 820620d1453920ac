/*
 * Serializable holder for one health record, passed between screens as an Intent extra. Every
 * field is a String, including weight, birthday and coordinates, and none of them is parsed here.
 * json holds the whole record as JSON text. EmergencyFriendInforActivity builds its form from
 * json, not from the separate fields.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.model;

import java.io.Serializable;

/**
 * Implements Serializable so it can go through getSerializableExtra.
 */
public class MyFriendInfor implements Serializable {
	private String name;
	private String nickName;
	private String pic;
	private String sex;
	private String telphone;
	private String tel120;
	private String fixtelphone;
	private String lrelation;
	private String contacts;
	/**
	 * The record editor reads patientid from the json text and posts it on save only when it is
	 * present.
	 */
	private String patientid;
	/**
	 * A date kept as plain text, in whatever form it was set.
	 */
	private String birthday;
	private String permanentAddress;
	private String permanentCode;
	private String weight;
	private String blood;
	private String guomingshi;
	private String sick;
	private String otherAllergy;
	private String otherMedicalHistory;
	/**
	 * Kept as text; the editor posts latitude and longitude as strings too.
	 */
	private String latitude;
	private String longitude;
	private String carno1;
	private String carno2;
	private String carno3;
	/**
	 * The record as JSON object text. Keys such as name, telphone, patientid, latitude and
	 * longitude are read from it when the record is edited.
	 */
	private String json;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setTel120(String tel120) {
		this.tel120 = tel120;
	}

	public void setFixtelphone(String fixtelphone) {
		this.fixtelphone = fixtelphone;
	}

	public void setLrelation(String lrelation) {
		this.lrelation = lrelation;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPermanentAddress(String permanentAddress) {
		this.permanentAddress = permanentAddress;
	}

	public void setPermanentCode(String permanentCode) {
		this.permanentCode = permanentCode;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public void setGuomingshi(String guomingshi) {
		this.guomingshi = guomingshi;
	}

	public void setSick(String sick) {
		this.sick = sick;
	}

	public void setOtherAllergy(String otherAllergy) {
		this.otherAllergy = otherAllergy;
	}

	public void setOtherMedicalHistory(String otherMedicalHistory) {
		this.otherMedicalHistory = otherMedicalHistory;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setCarno1(String carno1) {
		this.carno1 = carno1;
	}

	public void setCarno2(String carno2) {
		this.carno2 = carno2;
	}

	public void setCarno3(String carno3) {
		this.carno3 = carno3;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
