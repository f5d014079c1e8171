/*
 * Stands in for JSF in tests. start reloads the classpath fixture.sql into the database, resets
 * the shared message, header and download buffers, and installs a Mockito FacesContext whose
 * session map holds a TsafeUserDetail and a LoginController. bean then builds a managed bean the
 * way JSF would, wiring managed properties from that same session. Tests must call start before
 * bean, because bean reads the current FacesContext. The static buffers are shared by all tests in
 * the JVM; start clears them, and tests may also clear them between steps.
 */
package com.fp;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetailKey;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedProperty;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;

/**
 * The tests' FacesContext: the host's session holds the signed-in user; messages and the
 * download are kept for the test to read. Also loads fixture.sql into the test database.
 */
public abstract class TestFaces extends FacesContext {

    /**
     * Summaries of the FacesMessages added to the mocked context, in order; tests compare the
     * whole list.
     */
    public static final List<String> messages = new ArrayList<>();
    /**
     * Response headers set on the mocked ExternalContext; setting the same name again overwrites
     * the earlier value.
     */
    public static final Map<String, String> headers = new HashMap<>();
    /**
     * Receives whatever the code under test writes to the response output stream; start replaces
     * it with an empty buffer.
     */
    public static ByteArrayOutputStream download;

    /** Signs in usercode (person personcode) with profile, over the fixture data. */
    public static void start(String usercode, int personcode, String profile) throws Exception {
        // The whole fixture is passed as one string to a single execute call, and the connection
        // and statement close when it ends.
        try (Connection c = CallerHelper.getConnection(); Statement s = c.createStatement()) {
            s.execute(new String(TestFaces.class.getResourceAsStream("/fixture.sql").readAllBytes(), StandardCharsets.UTF_8));
        }
        // Reset after the reload so that assertions see only output from this sign-in.
        messages.clear();
        headers.clear();
        download = new ByteArrayOutputStream();
        FacesContext context = mock(FacesContext.class);
        ExternalContext external = mock(ExternalContext.class);
        PartialViewContext partial = mock(PartialViewContext.class);
        // A real HashMap, so values the code under test puts in the session can be read back.
        Map<String, Object> session = new HashMap<>();
        TsafeUserDetail user = new TsafeUserDetail();
        user.setPk(new TsafeUserDetailKey());
        user.getPk().setUsercode(usercode);
        user.getPk().setPersoncode(personcode);
        session.put("TSAFEUSERDETAIL", user);
        LoginController login = new LoginController();
        login.setUsercode(usercode);
        login.setProfilecode(profile);
        // bean later takes this LoginController from the same map to fill managed properties.
        session.put("logincontroller", login);
        when(context.getExternalContext()).thenReturn(external);
        // thenReturn builds the map once, so every call returns the same instance and attributes
        // set by the code persist for the test.
        when(context.getAttributes()).thenReturn(new HashMap<>());
        when(context.getPartialViewContext()).thenReturn(partial);
        when(partial.getRenderIds()).thenReturn(new ArrayList<>());
        when(external.getSessionMap()).thenReturn(session);
        // Every write the code makes to the response lands in download.
        when(external.getResponseOutputStream()).thenReturn(download);
        // Only the summary of the second argument, the FacesMessage, is recorded; the client id is
        // ignored.
        doAnswer(i -> messages.add(((FacesMessage) i.getArgument(1)).getSummary())).when(context).addMessage(any(), any());
        doAnswer(i -> headers.put(i.getArgument(0), i.getArgument(1))).when(external).setResponseHeader(anyString(), anyString());
        // FacesContext's protected static setter, reachable because this class extends
        // FacesContext, makes the mock the instance that getCurrentInstance returns on this
        // thread.
        setCurrentInstance(context);
    }

    /** The managed bean as JSF makes it: its managed properties set, then its PostConstruct run. */
    public static <T> T bean(Class<T> type) throws Exception {
        // Needs a no-argument constructor; setAccessible lets that constructor be non-public.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T bean = constructor.newInstance();
        for (Field field : type.getDeclaredFields()) {
            // Only fields declared by the class itself are scanned. A ReportController field gets
            // a new instance, and any other managed property gets the session's LoginController,
            // so such a field must be typed to accept one.
            if (field.isAnnotationPresent(ManagedProperty.class)) {
                field.setAccessible(true);
                field.set(bean, field.getType() == ReportController.class ? new ReportController()
                        : getCurrentInstance().getExternalContext().getSessionMap().get("logincontroller"));
            }
        }
        // Runs after all properties are set, in JSF's order; getDeclaredMethods has no fixed
        // order, so several PostConstruct methods would run in no set order.
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(PostConstruct.class)) {
                method.setAccessible(true);
                method.invoke(bean);
            }
        }
        return bean;
    }
}
