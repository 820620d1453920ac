// Stand-in for the Baidu map SDK's result of a share-link search.
package com.baidu.mapapi.search;

public class MKShareUrlResult {

	public String url;
}
