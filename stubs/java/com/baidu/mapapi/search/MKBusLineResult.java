// Stand-in for the Baidu map SDK's result of a bus line search, which the app never starts.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
