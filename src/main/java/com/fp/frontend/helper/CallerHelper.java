/*
 * Carries out the controllers' data requests with Hibernate, each call in its own session from one
 * lazily built, shared session factory. executeQuery turns each named DtoQuery into an HQL select
 * and returns its rows under the same name; executeSave persists and merges each named DtoSave in
 * one transaction. Runtime failures come back as a response with code "1". As a servlet listener
 * it builds the factory at startup and closes it at shutdown.
 */
package com.fp.frontend.helper;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.query.Query;

/**
 * Runs the controllers' queries and saves through Hibernate on the database of hibernate.properties
 * (a system property of the same name takes its place). Any error comes back as code "1" with its
 * message. As the web app's listener it readies the database when the app starts.
 */
public class CallerHelper implements Serializable, ServletContextListener {

    private static final long serialVersionUID = 1L;

    /**
     * Guarded by the class lock, which the static synchronized getSessionFactory and
     * contextDestroyed both take.
     */
    private static SessionFactory sessionFactory;

    /** The session factory; the first call brings the schema up to date and loads settings.sql. */
    public static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            SessionFactory factory = new Configuration().configure().buildSessionFactory();
            try (Session session = factory.openSession(); InputStream in = CallerHelper.class.getResourceAsStream("/settings.sql")) {
                Transaction tx = session.beginTransaction();
                // The script is split on every semicolon, so no statement may hold one inside a
                // literal; blank pieces, such as the text after the last semicolon, are skipped,
                // and all statements run in one transaction.
                for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!sql.isBlank()) {
                        session.createNativeQuery(sql).executeUpdate();
                    }
                }
                tx.commit();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set only after the script commits, so if it fails the next call builds a factory and
            // runs the script again.
            sessionFactory = factory;
        }
        return sessionFactory;
    }

    /** A JDBC connection to the same database, for the reports; the caller closes it. */
    public static Connection getConnection() throws Exception {
        getSessionFactory();
        Properties settings = Environment.getProperties();
        return DriverManager.getConnection(settings.getProperty(Environment.URL), settings.getProperty(Environment.USER), settings.getProperty(Environment.PASS));
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        getSessionFactory();
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // Same lock as getSessionFactory, so the factory cannot be closed while it is being built;
        // null lets a later call rebuild it.
        synchronized (CallerHelper.class) {
            if (sessionFactory != null) {
                sessionFactory.close();
                sessionFactory = null;
            }
        }
    }

    public Request getRequest() {
        return new Request();
    }

    public Response executeQuery(Request request) {
        // Reads run without a transaction; if any one query fails, the whole response is the error
        // and earlier results are dropped.
        try (Session session = getSessionFactory().openSession()) {
            Response response = new Response("0", "OK");
            for (Map.Entry<String, DtoQuery> table : request.getQueryTables().entrySet()) {
                response.put(table.getKey(), query(session, table.getValue()));
            }
            return response;
        } catch (RuntimeException e) {
            return error(e);
        }
    }

    public Response executeSave(Request request) {
        try (Session session = getSessionFactory().openSession()) {
            // One transaction covers every table in the request, so a failure in any of them rolls
            // back all of them.
            Transaction tx = session.beginTransaction();
            try {
                Response response = new Response("0", "Transacción realizada correctamente");
                for (Map.Entry<String, DtoSave> table : request.getSaveTables().entrySet()) {
                    List<Object> pks = new ArrayList<>();
                    // New records go before modified ones, so two new and one modified give keys
                    // in the order new1, new2, modified1.
                    for (AbstractDataTransport bean : table.getValue().getNewRecords()) {
                        session.persist(bean);
                        pks.add(session.getIdentifier(bean));
                    }
                    for (AbstractDataTransport bean : table.getValue().getModifiedRecords()) {
                        // merge leaves the passed bean detached and returns a managed copy, so the
                        // identifier is read from the copy.
                        pks.add(session.getIdentifier(session.merge(bean)));
                    }
                    if (table.getValue().isReturnpk()) {
                        response.put(table.getKey(), pks);
                    }
                }
                tx.commit();
                return response;
            } catch (RuntimeException e) {
                tx.rollback();
                // Rethrown after rollback so the outer catch turns it into the error response.
                throw e;
            }
        } catch (RuntimeException e) {
            return error(e);
        }
    }

    private static List<Object> query(Session session, DtoQuery dto) {
        // For example, one field filter and an order on TgeneProvince give: select t from
        // TgeneProvince t where 1 = 1 and t.pk.countrycode = :p0 order by t.description.
        StringBuilder hql = new StringBuilder("select t");
        for (SubQuery subQuery : dto.getSubqueries()) {
            hql.append(", ").append(subQuery.toHql());
        }
        // The simple class name serves as the entity name; 1 = 1 lets every filter start with and.
        hql.append(" from ").append(dto.getBean().getSimpleName()).append(" t where 1 = 1");
        Map<String, Object> parameters = new HashMap<>();
        for (Filter filter : dto.getFilters()) {
            // SQL text is pasted in as written, without parameters, so it must refer to the entity
            // as t.
            if (filter.getSql() != null) {
                hql.append(" and (").append(filter.getSql()).append(")");
            } else {
                String name = "p" + parameters.size();
                hql.append(" and t.").append(filter.getField()).append(" = :").append(name);
                parameters.put(name, convert(dto.getBean(), filter.getField(), filter.getValue()));
            }
        }
        if (dto.getOrderby() != null) {
            hql.append(" order by ").append(dto.getOrderby());
        }
        Query<?> query = session.createQuery(hql.toString());
        parameters.forEach(query::setParameter);
        query.setMaxResults(dto.getRecperpage());
        List<Object> rows = new ArrayList<>();
        for (Object row : query.list()) {
            if (dto.getSubqueries().isEmpty()) {
                rows.add(row);
                continue;
            }
            // With subqueries each row is an array: the entity, then one value per subquery in
            // order, each stored in the entity's modified data under that subquery's alias.
            Object[] columns = (Object[]) row;
            AbstractDataTransport bean = (AbstractDataTransport) columns[0];
            for (int i = 0; i < dto.getSubqueries().size(); i++) {
                bean.getModifiedData().put(dto.getSubqueries().get(i).getAlias(), columns[i + 1]);
            }
            rows.add(bean);
        }
        return rows;
    }

    /** The value as the type of the attribute at path (e.g. pk.ctramite) of bean. */
    private static Object convert(Class<?> bean, String path, String value) {
        // Follows each dot-separated name to its field's declared type: TarmSolicitudTramite with
        // pk.ctramite reaches TarmSolicitudTramiteKey, then Long, so "7" becomes 7L.
        Class<?> type = bean;
        for (String name : path.split("\\.")) {
            type = field(type, name).getType();
        }
        // Only these boxed types are converted; any other type, a primitive int included, keeps
        // the string. A malformed number throws, and executeQuery reports it as code 1.
        if (type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == Long.class) {
            return Long.valueOf(value);
        } else if (type == BigDecimal.class) {
            return new BigDecimal(value);
        } else if (type == Date.class) {
            // Accepts only the yyyy-[m]m-[d]d form; other text throws IllegalArgumentException.
            return java.sql.Date.valueOf(value);
        }
        return value;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("No existe el campo " + name + " en " + type.getSimpleName());
    }

    private static Response error(Throwable e) {
        Throwable cause = e;
        // Walks to the innermost cause, so a Hibernate exception wrapping a driver error reports
        // the driver's message; without a message, its toString is used.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        return new Response("1", cause.getMessage() != null ? cause.getMessage() : cause.toString());
    }
}
