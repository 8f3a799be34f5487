package com.valbelor.anastasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileData;
import com.valbelor.anastasia.retrofit.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import agency.AgencyServer;

/**
 * The agency server's rules, through the app's own ApiInterface: the search filters and paging,
 * and the refusals for a missing field or an unknown id.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyServerRulesTest {

    private AgencyServer server;
    private ApiInterface api;

    @Before
    public void setUp() {
        server = TestServer.start();
        api = AgencyJobsTest.api();
    }

    /** Arguments as HomeFragment passes them; "" means no filter. */
    private ProfileData search(String id, String name, String ageFrom, String ageTo, String country,
                               String heightFrom, String heightTo, String lang, String perPage, String page) throws Exception {
        return api.getWomens("0", id, name, ageFrom, ageTo, "", country, heightFrom, heightTo, lang, perPage, page)
                .execute().body().getData();
    }

    private static List<String> ids(ProfileData data) {
        List<String> ids = new ArrayList<>();
        for (Profile profile : data.getShow()) {
            ids.add(profile.getId());
        }
        return ids;
    }

    @Test
    public void searchFiltersAndPages() throws Exception {
        assertEquals(Arrays.asList("101", "102", "107", "108", "110"), ids(search("", "", "28", "34", "", "", "", "", "12", "1")));
        assertEquals(Arrays.asList("102", "105", "107", "112"), ids(search("", "", "", "", "", "172", "178", "", "12", "1")));
        assertEquals(Arrays.asList("104", "109"), ids(search("", "", "", "", "Weißrussland- Belarus", "", "", "", "12", "1")));
        assertEquals(Arrays.asList("108", "110"), ids(search("", "", "", "", "", "", "", "[\"ita\", \"spa\"]", "12", "1")));
        assertEquals(Arrays.asList("106", "109", "111"), ids(search("", "ANA", "", "", "", "", "", "", "12", "1")));
        assertEquals(Arrays.asList("106"), ids(search("106", "", "", "", "", "", "", "", "12", "1")));

        ProfileData lastPage = search("", "", "", "", "", "", "", "", "5", "3");
        assertEquals("12", lastPage.getTotal());
        assertEquals(Arrays.asList("111", "112"), ids(lastPage));
    }

    private static void assertRefused(ApiResponse answer, String reason) {
        assertEquals("0", answer.getStatus());
        assertTrue(answer.getMsg(), answer.getMsg().contains(reason));
    }

    @Test
    public void missingFieldsAndUnknownIdsAreRefusedAndNothingKept() throws Exception {
        int hits = server.hits("101");
        assertRefused(api.apiHits("999").execute().body(), "999");
        assertRefused(api.apiHits("").execute().body(), "id");
        assertEquals("0", api.getProfile("999").execute().body().getStatus());

        int requests = server.contactRequests().size();
        assertRefused(api.contactMe("101", "Max", "", "0301234567", "Hallo").execute().body(), "email");
        assertRefused(api.contactMe("999", "Max", "max@example.org", "0301234567", "Hallo").execute().body(), "999");
        assertEquals(requests, server.contactRequests().size());

        assertRefused(api.updateFirebaseInstanceId("ANDROID", "token-x", null).execute().body(), "device_id");
        assertFalse(server.tokens().containsValue("token-x"));
        assertEquals(hits, server.hits("101"));
    }
}
