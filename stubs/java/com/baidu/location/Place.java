// Stand-in helper, no SDK class: the places table (baidu-places.csv) and the device position (system property baidu.location=lat,lng).
package com.baidu.location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Place {

	public final String name, address, province, city, district;
	public final double latitude, longitude;

	private static List<Place> places;

	private Place(String[] row) {
		name = row[0];
		address = row[1];
		province = row[2];
		city = row[3];
		district = row[4];
		latitude = Double.parseDouble(row[5]);
		longitude = Double.parseDouble(row[6]);
	}

	public static synchronized List<Place> all() {
		if (places == null) {
			List<Place> list = new ArrayList<Place>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Place.class.getResourceAsStream("/baidu-places.csv"), StandardCharsets.UTF_8))) {
				in.readLine();
				for (String line; (line = in.readLine()) != null;) {
					if (!line.trim().isEmpty())
						list.add(new Place(line.split(",")));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			places = list;
		}
		return places;
	}

	/** The device position {latitude, longitude}: the setting, else the first place of the table. */
	public static double[] here() {
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.trim().isEmpty())
			return new double[] { all().get(0).latitude, all().get(0).longitude };
		String[] parts = setting.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		double scale = Math.cos(Math.toRadians(latitude));
		for (Place p : all()) {
			double dx = (p.longitude - longitude) * scale, dy = p.latitude - latitude;
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = p;
			}
		}
		return best;
	}

	/** The places whose name or address holds the key, in the given city (any city when blank). */
	public static List<Place> find(String city, String key) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : all()) {
			if ((city == null || city.isEmpty() || p.city.startsWith(city))
					&& (p.name.contains(key) || p.address.contains(key)))
				found.add(p);
		}
		return found;
	}
}
