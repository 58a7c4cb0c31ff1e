/*
 * Builds parcels by hand in the layout the places creators read, then checks what each creator
 * decodes from them. Each field is a header int followed by its payload. begin writes a header
 * whose size end fills in later, while short fixed-size fields are written inline with their size
 * in the header's high half. The outer object is opened first and closed by done, which also
 * rewinds the parcel so the creator starts at position zero. The last test shrinks the outer size
 * so that it ends inside a field, and expects the read to be refused.
 */
package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The places creators read Google's safe-parcel layout, written here field by field. */
@RunWith(RobolectricTestRunner.class)
public class PlacesParcelTest {
    /** Writes a header whose size follows as an int, and returns where the content starts. */
    static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // Placeholder size that end overwrites once the content length is known; the returned
        // position is just past it, so end finds it at start - 4.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Closes a field opened by begin: it measures the bytes written since start, writes that count
     * into the placeholder four bytes before start, then moves back to the end so writing can
     * carry on.
     */
    static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    static void string(Parcel parcel, int id, String value) {
        int start = begin(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }

    /**
     * Writes an int array field as the element count followed by each value, so ints(parcel, 2, 5,
     * 9) stores 2, 5, 9 as content and 12 bytes as its size.
     */
    static void ints(Parcel parcel, int id, int... values) {
        int start = begin(parcel, id);
        parcel.writeInt(values.length);
        for (int value : values) {
            parcel.writeInt(value);
        }
        end(parcel, start);
    }

    /**
     * Closes the outer object opened with begin and rewinds to zero so a creator reads the parcel
     * from its first header.
     */
    static Parcel done(Parcel parcel, int object) {
        end(parcel, object);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void autocompleteFilterSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, 20293);
        // Inline header: field id 1 in the low 16 bits and a payload size of 4 bytes in the high
        // 16 bits, followed directly by that one int.
        parcel.writeInt((4 << 16) | 1);
        parcel.writeInt(1);
        ints(parcel, 2, 5, 9);
        // The filter reads no field 7, so the creator must skip it by its size and still reach
        // field 3 after it.
        string(parcel, 7, "not a field of this filter");
        string(parcel, 3, "IN");
        // Inline field 1000 carries 2, which the last assertion reads back as versionCode.
        parcel.writeInt((4 << 16) | 1000);
        parcel.writeInt(2);
        AutocompleteFilter filter = (AutocompleteFilter) new zzc().createFromParcel(done(parcel, object));
        assertTrue(filter.flag);
        assertEquals(Arrays.asList(5, 9), filter.typeFilter);
        assertEquals("IN 2", filter.country + " " + filter.versionCode);
    }

    @Test
    public void placeFilterReadsListsOfEachKind() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, 20293);
        ints(parcel, 1, 7);
        parcel.writeInt((4 << 16) | 3);
        parcel.writeInt(1);
        // Field 4 holds a list of nested objects: a count of one, an int of 1 ahead of the
        // element, then the element as its own object whose field 1 is read back as
        // userData.get(0).name.
        int list = begin(parcel, 4);
        parcel.writeInt(1);
        parcel.writeInt(1);
        int element = begin(parcel, 20293);
        string(parcel, 1, "home");
        end(parcel, element);
        end(parcel, list);
        // Field 6 wraps a string list written by the platform's writeStringList inside a sized
        // field.
        int ids = begin(parcel, 6);
        parcel.writeStringList(Arrays.asList("place-1", "place-2"));
        end(parcel, ids);
        PlaceFilter filter = (PlaceFilter) new zzh().createFromParcel(done(parcel, object));
        assertEquals(Arrays.asList(7), filter.placeTypes);
        assertTrue(filter.requireOpenNow);
        assertEquals("home", filter.userData.get(0).name);
        assertEquals(Arrays.asList("place-1", "place-2"), filter.placeIds);
    }

    @Test
    public void placeReportReadsItsStrings() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, 20293);
        // Inline field 1 is read as versionCode; string fields 2 to 4 become placeId, tag and
        // source.
        parcel.writeInt((4 << 16) | 1);
        parcel.writeInt(1);
        string(parcel, 2, "place-9");
        string(parcel, 3, "visit");
        string(parcel, 4, "gps");
        PlaceReport report = (PlaceReport) new zzl().createFromParcel(done(parcel, object));
        assertEquals("1 place-9 visit gps", report.versionCode + " " + report.placeId + " " + report.tag + " " + report.source);
    }

    @Test(expected = IllegalArgumentException.class)
    public void readingPastTheEndIsRefused() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, 20293);
        string(parcel, 2, "place-9");
        parcel.writeInt((4 << 16) | 1);
        parcel.writeInt(1);
        // The real content is end - object bytes; storing four less puts the declared end between
        // the inline header and its value.
        int end = parcel.dataPosition();
        parcel.setDataPosition(object - 4);
        parcel.writeInt(end - object - 4); // the object claims to end inside its last field
        // Rewinds by hand rather than through done, because done would recompute and overwrite the
        // shortened size.
        parcel.setDataPosition(0);
        new zzl().createFromParcel(parcel);
    }
}
