// Stand-in for the Baidu map SDK's result of a driving route search, which the app never starts.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
