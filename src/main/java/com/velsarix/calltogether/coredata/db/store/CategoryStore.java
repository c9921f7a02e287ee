/*
 * Keeps the category tree as a whole-table snapshot. saveAll maps each CategoryItem to a
 * CategoryItemPO, turns its sub-categories into a JSON string, and replaces every stored row.
 * findAll reads all rows back and parses that JSON into CategorySubItem lists. The singleton store
 * builds a fresh CategoryDBService, keyed by Long, from the DAO session on each createDBService
 * call.
 */
package com.velsarix.calltogether.coredata.db.store;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.db.core.DBManager;
import com.velsarix.calltogether.coredata.db.core.DBService;
import com.velsarix.calltogether.coredata.db.core.DBServiceFactory;
import com.velsarix.calltogether.coredata.db.core.DBServiceStore;
import com.velsarix.calltogether.coredata.db.po.CategoryItemPO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class CategoryStore implements DBServiceStore<CategoryStore.CategoryDBService> {

    private CategoryStore() {
    }

    public static CategoryStore getInstance() {
        return CategoryDBServiceStoreHolder.sINSTANCE;
    }

    @Override
    public CategoryDBService createDBService() {
        return new CategoryDBServiceFactory().createDBService();
    }

    /**
     * 分类存储数据库
     */
    public static final class CategoryDBService extends DBService<CategoryItemPO, Long> {

        CategoryDBService(AbstractDao<CategoryItemPO, Long> dao) {
            super(dao);
        }

        /**
         * Replaces the table's contents: saving two items after five were stored leaves exactly
         * two rows.
         */
        public void saveAll(List<CategoryItem> items) {
            List<CategoryItemPO> pos = new ArrayList<>();
            // A null or empty list leaves pos empty, so the table is still cleared by the
            // deleteAll below.
            if (!CollectionUtils.isEmpty(items)) {
                pos = new ArrayList<>();
                for (CategoryItem item : items) {
                    CategoryItemPO po = new CategoryItemPO();
                    po.setItemId(item.getId());
                    po.setName(item.getName());
                    po.setNameColor(item.getNameColor());
                    po.setNameBgColor(item.getNameBgColor());
                    po.setCategories(GsonUtil.getInstance().toJson(item.getCategories()));
                    pos.add(po);
                }
            }
            // Delete runs before insert as two separate DAO calls, so a failure inside insertInTx
            // leaves the table empty. insertInTx itself writes all rows in one transaction.
            mAbstractDao.deleteAll();
            mAbstractDao.insertInTx(pos);
        }

        /**
         * Returns an empty list, never null, when the table has no rows. Row order is whatever the
         * unordered query yields.
         */
        public List<CategoryItem> findAll() {
            List<CategoryItemPO> pos = mAbstractDao.queryBuilder().list();
            List<CategoryItem> items = new ArrayList<>();
            if (!CollectionUtils.isEmpty(pos)) {
                for (CategoryItemPO po : pos) {
                    CategoryItem item = new CategoryItem();
                    item.setId(po.getItemId());
                    item.setName(po.getName());
                    item.setNameColor(po.getNameColor());
                    item.setNameBgColor(po.getNameBgColor());
                    // The TypeToken keeps the ArrayList<CategorySubItem> element type that erasure
                    // would lose, so the JSON written by saveAll is parsed back into typed
                    // sub-items.
                    Type type = new TypeToken<ArrayList<CategorySubItem>>() {
                    }.getType();
                    List<CategorySubItem> categories = (List<CategorySubItem>) GsonUtil.getInstance().fromJson(po.getCategories(), type);
                    item.setCategories(categories);
                    items.add(item);
                }
            }
            return items;
        }
    }

    static final class CategoryDBServiceFactory implements DBServiceFactory<CategoryDBService> {

        @Override
        public CategoryDBService createDBService() {
            return new CategoryDBService(DBManager.getInstance().getDaoSession().getCategoryItemPODao());
        }
    }

    private static final class CategoryDBServiceStoreHolder {
        private static final CategoryStore sINSTANCE = new CategoryStore();
    }
}
