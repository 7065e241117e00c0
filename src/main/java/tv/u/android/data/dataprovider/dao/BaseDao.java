/*
 * Generic ORMLite-backed store for Identifiable objects keyed by Long ids, implementing ObjectDao.
 * The entity class is read from the type argument of the subclass's generic superclass. The
 * ORMLite Dao for that class is fetched lazily from the DatabaseCreator and cached. Each public
 * operation swallows exceptions, logs a message under the tag, and returns a fallback: null for
 * lookups and lists, true for isEmpty, and 0 for raw execution. Before saving, create swaps plain
 * collection fields annotated with ForeignCollectionField for ORMLite foreign collections and
 * points each Node child at its parent.
 */
package tv.u.android.data.dataprovider.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import tv.u.android.data.dataprovider.dao.db.DatabaseCreator;
import tv.u.android.model.Identifiable;

public class BaseDao<T extends Identifiable> implements ObjectDao<T> {

    private final static String TAG = "BaseDao";

    private final Class<T> subclass;
    private DatabaseCreator database;
    private Dao<T, Long> objectDao;

    public BaseDao(DatabaseCreator database) {
        // This only works from a subclass that fixes T, such as one extending BaseDao<Story>. A
        // direct new BaseDao<Story>(db) has Object as its generic superclass, so the cast to
        // ParameterizedType throws.
        ParameterizedType type = ((ParameterizedType) getClass()
                .getGenericSuperclass());
        this.subclass = (Class<T>) type.getActualTypeArguments()[0];
        this.database = database;

        try {
            // A failure here is only logged. getObjectDao tries again on every later call while
            // objectDao stays null.
            this.objectDao = getObjectDao();
        } catch (Exception e) {
            Log.e(TAG, "getObjectDao exception");
        }
    }

    public void create(T object) {
        // This runs before the id check so the collections are already foreign collections when
        // ORMLite writes the object.
        createForeignCollections(object);
        try {
            // Acts as an upsert: a missing id inserts the object and an existing id updates it.
            // The id is cast to long and boxed, so id 42 is queried as 42L.
            if (getObjectDao().queryForId((long) object.getId()) == null) {
                getObjectDao().create(object);
            } else {
                getObjectDao().update(object);
            }
        } catch (Exception e) {
            Log.e(TAG, "Create error");
        }
    }

    public void update(T object) {
        try {
            getObjectDao().update(object);
        } catch (Exception e) {
            Log.e(TAG, "update exception");
        }
    }

    public void delete(Long id) {
        try {
            // deleteIds takes a collection, so the single id is wrapped in a one-element list.
            Collection<Long> ids = new Vector<Long>();
            ids.add(id);
            getObjectDao().deleteIds(ids);
        } catch (Exception e) {
            Log.e(TAG, "delete exception");
        }
    }

    public void deleteAll() {
        try {
            // Removes every row of the entity's table but keeps the table itself.
            TableUtils.clearTable(database.getConnectionSource(),
                    getObjectDao().getDataClass());
        } catch (Exception e) {
            Log.e(TAG, "deleteAll exception");
        }
    }

    public T get(Long serverId) {
        T object = null;
        try {
            // Returns null both when no row has that id and when the query fails.
            object = getObjectDao().queryForId(serverId);
        } catch (Exception e) {
            Log.e(TAG, "get exception");
        }

        return object;
    }

    public List<T> getAll() {
        // On failure the result is null, which differs from the empty list ORMLite returns for an
        // empty table.
        List<T> list = null;
        try {
            list = getObjectDao().queryForAll();
        } catch (Exception e) {
            Log.e(TAG, "getAll exception");
        }
        return list;
    }

    public List<T> getAll(String fieldName, String fieldValue) {
        List<T> list = null;
        try {
            QueryBuilder<T, Long> queryBuilder = getObjectDao().queryBuilder();
            // Matches rows whose named column equals the value; fieldName goes to ORMLite as a
            // column name.
            PreparedQuery<T> preparedQuery = queryBuilder.where()
                    .eq(fieldName, fieldValue).prepare();
            list = getObjectDao().query(preparedQuery);
        } catch (Exception e) {
            Log.e(TAG, "getAll exception");
        }
        return list;
    }

    public boolean isEmpty() {
        // Defaults to true, so a failed count reports the table as empty.
        boolean empty = true;
        try {
            empty = getObjectDao().countOf() == 0;
        } catch (Exception e) {
            Log.e(TAG, "isEmpty exception");
        }
        return empty;
    }

    public boolean isEmpty(String fieldName, String fieldValue) {
        boolean empty = true;
        try {
            QueryBuilder<T, Long> queryBuilder = getObjectDao().queryBuilder();
            PreparedQuery<T> preparedQuery = queryBuilder.where()
                    .eq(fieldName, fieldValue).prepare();
            // Fetches at most one matching row instead of counting them all. No match and a
            // failure both give true.
            empty = getObjectDao().queryForFirst(preparedQuery) == null;
        } catch (Exception e) {
            Log.e(TAG, "isEmpty exception");
        }
        return empty;
    }

    protected int execute(String query) {
        int result = 0;
        try {
            // Runs the SQL exactly as given and returns executeRaw's result, or 0 if it throws.
            result = getObjectDao().executeRaw(query);
        } catch (Exception e) {
            Log.e(TAG, "Execute exception");
        }

        return result;
    }

    protected Dao<T, Long> getObjectDao() throws Exception {
        // The Dao is fetched on first use and reused afterwards. While the lookup keeps failing,
        // each call retries and rethrows to its caller.
        if (objectDao == null) {
            objectDao = database.getDao(subclass);
        }
        return objectDao;
    }

    private void createForeignCollections(T object) {
        // getDeclaredFields covers only the object's own class, so annotated fields declared in a
        // superclass are not converted.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                // Each field carrying ForeignCollectionField is converted; other annotations are
                // ignored.
                if (annotation instanceof ForeignCollectionField) {
                    createForeignCollection(object, field);
                }
            }
        }
    }

    // Replaces a plain collection field with an ORMLite foreign collection,
    // linking each Node item to the owning object.
    private void createForeignCollection(T object, Field field) {
        // Private fields must be made accessible before reflection can read and write them.
        field.setAccessible(true);
        // Any failure is swallowed without a log. For example, a null collection field is
        // replaced, then the loop over null throws, leaving the field as an empty foreign
        // collection.
        try {
            Collection<?> list = (Collection<?>) field.get(object);
            // A field that already holds a ForeignCollection is left alone, so calling create
            // again does not rebuild it.
            if (!(list instanceof ForeignCollection<?>)) {
                field.set(object,
                        getObjectDao().getEmptyForeignCollection(field.getName()));
                // Iterates the original collection, now detached from the field, and re-adds each
                // Node child after setting its parent. Children that are not Node instances are
                // dropped.
                for (Object listChildObject : list) {
                    if (listChildObject instanceof Node<?>) {
                        ((Node<T>) listChildObject).setParent(object);
                        ((Collection) field.get(object)).add(listChildObject);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
