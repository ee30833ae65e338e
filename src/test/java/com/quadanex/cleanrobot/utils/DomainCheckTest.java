/*
 * Starts a local VendorWebServer, points Constants at it and runs UrlBaseUtils.resumeRequest. The
 * server is given two target URLs. The https one is expected to be saved under dynamic_domain_name
 * and copied into Constants.baseUrl. The last request the server received must be the POST to
 * try_upgrade.
 */
package com.quadanex.cleanrobot.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quadanex.cleanrobot.webstub.VendorWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's domain check asks the vendor's web service for the cloud domain and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DomainCheckTest {
    private VendorWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new VendorWebServer().start();
        // Must run before resumeRequest, so the request reaches this server rather than the usual
        // web host.
        Constants.useWebHost(server.url());
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so the next setUp starts a new one.
        server.stop();
    }

    @Test
    public void publishedDomainIsSaved() throws Exception {
        server.setTargetUrls("https://cloud-eu.service.test", "http://plain.service.test");
        Application app = RuntimeEnvironment.getApplication();

        UrlBaseUtils.resumeRequest(app);
        // Polls up to 100 times at 50 ms, about 5 s in all, until the saved domain is non-empty.
        // The reply needs real time, so each pass sleeps and then runs queued main-looper tasks.
        for (int i = 0; i < 100 && SpUtil.getString2(app, "dynamic_domain_name", "dynamic_domain_key").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("https://cloud-eu.service.test", SpUtil.getString2(app, "dynamic_domain_name", "dynamic_domain_key"));
        assertEquals("https://cloud-eu.service.test", Constants.baseUrl);
        assertEquals("POST /service-publish/open/upgrade/try_upgrade", server.requests.get(server.requests.size() - 1));
    }
}
