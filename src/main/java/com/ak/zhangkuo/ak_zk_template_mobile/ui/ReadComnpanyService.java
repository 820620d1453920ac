/*
 * Reads a longitude and latitude pair from an XML file at the given path, and does all the work in
 * the constructor. For each name it takes the first element of that name anywhere under the root,
 * in document order. It then copies that element's attribute of the same name into the matching
 * public field.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.util.Log;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadComnpanyService {
	/**
	 * Both fields stay null when the element is missing or parsing fails; an element without the
	 * attribute gives an empty string.
	 */
	public String longitude;
	public String latitude;

	public ReadComnpanyService(String strFile) {
		DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
		try (FileInputStream is = new FileInputStream(strFile)) {
			DocumentBuilder docBuilder = docFac.newDocumentBuilder();
			Document doc = docBuilder.parse(is);// doc是dom树的根
			Element root = doc.getDocumentElement();// 得到xml的根节点
			NodeList nodeList = root.getElementsByTagName("longitude");// 得到所有longitude节点
			if (nodeList.getLength() >= 1)// 判断是否存在longitude节点
			{
				Node node = nodeList.item(0);// 取第一个节点
				Element element = (Element) node;// 转为Element类型
				longitude = element.getAttribute("longitude");// 取得longitude属性
			}
			nodeList = root.getElementsByTagName("latitude");// 得到所有latitude节点
			if (nodeList.getLength() >= 1)// 判断是否存在latitude节点
			{
				Node node = nodeList.item(0);// 取第一个节点
				Element element = (Element) node;// 转为Element类型
				latitude = element.getAttribute("latitude");// 取得latitude属性
			}
		} catch (Exception e) {
			// Any I/O or parse error is logged here and leaves the fields as they were;
			// try-with-resources closes the stream in every case.
			Log.e("Exception>>>>>>>>>", e.getMessage());
		}
	}
}
