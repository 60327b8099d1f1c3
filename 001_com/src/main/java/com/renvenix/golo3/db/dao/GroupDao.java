package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for the "group_table": the car groups (and chat groups) of the user, one row per group_id.
 * Members are kept as parallel comma-separated lists (user_ids, user_names, signatures, ...);
 * a member who leaves moves to the delete_* lists.
 */
public class GroupDao extends BaseDao<GroupEntity, Long> {

    public static final String TABLENAME = "group_table";

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Ordinals are the column order of createTable. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property leader = new Property(1, String.class, "leader", false, "leader");
        public final static Property number = new Property(2, Integer.class, "number", false, "number");
        public final static Property level = new Property(3, String.class, "level", false, "level");
        public final static Property create_time = new Property(4, Long.class, "create_time", false, "create_time");
        public final static Property is_save = new Property(5, String.class, "is_save", false, "is_save");
        public final static Property group_name = new Property(6, String.class, "group_name", false, "group_name");
        public final static Property des = new Property(7, String.class, "des", false, "des");
        public final static Property user_ids = new Property(8, String.class, "user_ids", false, "user_ids");
        public final static Property user_names = new Property(9, String.class, "user_names", false, "user_names");
        public final static Property signatures = new Property(10, String.class, "signatures", false, "signatures");
        public final static Property user_thumbs = new Property(11, String.class, "user_thumbs", false, "user_thumbs");
        public final static Property face_paths = new Property(12, String.class, "face_paths", false, "face_paths");
        public final static Property car_urls = new Property(13, String.class, "car_urls", false, "car_urls");
        public final static Property refuse = new Property(14, String.class, "refuse", false, "refuse");
        public final static Property group_url = new Property(15, String.class, "group_url", false, "group_url");
        public final static Property group_path = new Property(16, String.class, "group_path", false, "group_path");
        public final static Property notify = new Property(17, String.class, "notify", false, "notify");
        public final static Property top = new Property(18, String.class, "top", false, "top");
        public final static Property update_stamp = new Property(19, String.class, "update_stamp", false, "update_stamp");
        public final static Property group_refuse = new Property(20, String.class, "group_refuse", false, "group_refuse");
        public final static Property member_car_name = new Property(21, String.class, "member_car_name", false, "member_car_name");
        public final static Property drive_url = new Property(22, String.class, "drive_url", false, "drive_url");
        public final static Property delete_id = new Property(23, String.class, "delete_id", false, "delete_id");
        public final static Property delete_name = new Property(24, String.class, "delete_name", false, "delete_name");
        public final static Property delete_signature = new Property(25, String.class, "delete_signature", false, "delete_signature");
        public final static Property delete_face = new Property(26, String.class, "delete_face", false, "delete_face");
        public final static Property delete_carurl = new Property(27, String.class, "delete_carurl", false, "delete_carurl");
        public final static Property delete_carname = new Property(28, String.class, "delete_carname", false, "delete_carname");
        public final static Property group_id = new Property(29, String.class, "group_id", false, "group_id");
        public final static Property label = new Property(30, String.class, "label", false, "label");
        public final static Property lon = new Property(31, String.class, "lon", false, "lon");
        public final static Property lat = new Property(32, String.class, "lat", false, "lat");
        public final static Property type = new Property(33, Integer.class, "type", false, "type");
        public final static Property distance = new Property(34, String.class, "distance", false, "distance");
        public final static Property manage = new Property(35, String.class, "manage", false, "manage");
        public final static Property max = new Property(36, Integer.class, "max", false, "max");
        public final static Property create_address = new Property(37, String.class, "create_address", false, "create_address");
        public final static Property roles = new Property(38, String.class, "roles", false, "roles");
        public final static Property sexs = new Property(39, String.class, "sexs", false, "sexs");
        public final static Property car_ids = new Property(40, String.class, "car_ids", false, "car_ids");
        public final static Property user_manage = new Property(41, String.class, "user_manage", false, "user_manage");
        public final static Property total = new Property(42, String.class, "total", false, "total");
        public final static Property address = new Property(43, String.class, "address", false, "address");
        public final static Property delete_roles = new Property(44, String.class, "delete_roles", false, "delete_roles");
        public final static Property delete_sexs = new Property(45, String.class, "delete_sexs", false, "delete_sexs");
        public final static Property delete_car_ids = new Property(46, String.class, "delete_car_ids", false, "delete_car_ids");
        public final static Property rename = new Property(47, String.class, "rename", false, "rename");
        public final static Property classify = new Property(48, String.class, "classify", false, "classify");
        public final static Property count_car_share = new Property(49, Integer.class, "count_car_share", false, "count_car_share");
        public final static Property cars = new Property(50, String.class, "cars", false, "cars");
        public final static Property delete_cars = new Property(51, String.class, "delete_cars", false, "delete_cars");    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," +
                Properties.leader.columnName + " TEXT," +
                Properties.number.columnName + " INTEGER," +
                Properties.level.columnName + " TEXT," +
                Properties.create_time.columnName + " INTEGER," +
                Properties.is_save.columnName + " TEXT," +
                Properties.group_name.columnName + " TEXT," +
                Properties.des.columnName + " TEXT," +
                Properties.user_ids.columnName + " TEXT," +
                Properties.user_names.columnName + " TEXT," +
                Properties.signatures.columnName + " TEXT," +
                Properties.user_thumbs.columnName + " TEXT," +
                Properties.face_paths.columnName + " TEXT," +
                Properties.car_urls.columnName + " TEXT," +
                Properties.refuse.columnName + " TEXT," +
                Properties.group_url.columnName + " TEXT," +
                Properties.group_path.columnName + " TEXT," +
                Properties.notify.columnName + " TEXT," +
                Properties.top.columnName + " TEXT," +
                Properties.update_stamp.columnName + " TEXT," +
                Properties.group_refuse.columnName + " TEXT," +
                Properties.member_car_name.columnName + " TEXT," +
                Properties.drive_url.columnName + " TEXT," +
                Properties.delete_id.columnName + " TEXT," +
                Properties.delete_name.columnName + " TEXT," +
                Properties.delete_signature.columnName + " TEXT," +
                Properties.delete_face.columnName + " TEXT," +
                Properties.delete_carurl.columnName + " TEXT," +
                Properties.delete_carname.columnName + " TEXT," +
                Properties.group_id.columnName + " TEXT UNIQUE," +
                Properties.label.columnName + " TEXT," +
                Properties.lon.columnName + " TEXT," +
                Properties.lat.columnName + " TEXT," +
                Properties.type.columnName + " INTEGER," +
                Properties.distance.columnName + " TEXT," +
                Properties.manage.columnName + " TEXT," +
                Properties.max.columnName + " INTEGER," +
                Properties.create_address.columnName + " TEXT," +
                Properties.roles.columnName + " TEXT," +
                Properties.sexs.columnName + " TEXT," +
                Properties.car_ids.columnName + " TEXT," +
                Properties.user_manage.columnName + " TEXT," +
                Properties.total.columnName + " TEXT," +
                Properties.address.columnName + " TEXT," +
                Properties.delete_roles.columnName + " TEXT," +
                Properties.delete_sexs.columnName + " TEXT," +
                Properties.delete_car_ids.columnName + " TEXT," +
                Properties.rename.columnName + " TEXT," +
                Properties.classify.columnName + " TEXT," +
                Properties.count_car_share.columnName + " INTEGER," +
                Properties.cars.columnName + " TEXT," +
                Properties.delete_cars.columnName + " TEXT);");    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    private static String flag(Boolean value) {
        return value != null && value ? "1" : "0";
    }

    private static String join(String[] parts) {
        if (parts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** The column values of an entity, in the order of Properties from ordinal 1 on. */
    private static Object[] values(GroupEntity e) {
        return new Object[]{
                e.getLeader(),
                e.getNumber(),
                e.getLevel(),
                e.getCreate_time(),
                flag(e.getIs_save()),
                e.getGroup_name(),
                e.getDes(),
                e.getUser_ids(),
                e.getUser_names(),
                e.getSignatures(),
                e.getUser_thumbs(),
                e.getFace_paths(),
                e.getCar_urls(),
                e.getRefuse(),
                e.getGroup_url(),
                e.getGroup_path(),
                flag(e.getNotify()),
                flag(e.getTop()),
                e.getUpdate_stamp(),
                e.getGroup_refuse(),
                e.getMember_car_name(),
                e.getDrive_url(),
                e.getDelete_id(),
                e.getDelete_name(),
                e.getDelete_signature(),
                e.getDelete_face(),
                e.getDelete_carurl(),
                e.getDelete_carname(),
                e.getGroup_id(),
                join(e.getLabel()),
                e.getLon(),
                e.getLat(),
                e.getType(),
                e.getDistance(),
                e.getManage(),
                e.getMax(),
                e.getCreate_address(),
                e.getRoles(),
                e.getSexs(),
                e.getCar_ids(),
                e.getUser_manage(),
                e.getTotal(),
                e.getAddress(),
                e.getDelete_roles(),
                e.getDelete_sexs(),
                e.getDelete_car_ids(),
                e.getRename(),
                e.getClassify(),
                e.getCount_car_share(),
                e.getCars(),
                e.getDelete_cars()        };
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Number) {
                stmt.bindLong(i + 2, ((Number) v).longValue());
            } else if (v != null) {
                stmt.bindString(i + 2, v.toString());
            }
        }
    }

    @Override
    protected Long getKey(GroupEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected GroupEntity readEntity(Cursor cursor, int offset) {
        GroupEntity entity = new GroupEntity(cursor);
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads groups with a plain cursor: GroupEntity reads its columns by name, which greenDAO's
     * own list cursor does not offer.
     */
    private List<GroupEntity> queryList(String where, String[] args) {
        List<GroupEntity> list = new ArrayList<GroupEntity>();
        Cursor cursor = db.query(TABLENAME, null, where, args, null, null, null);
        try {
            int idIndex = cursor.getColumnIndex(Properties.id.columnName);
            while (cursor.moveToNext()) {
                GroupEntity entity = new GroupEntity(cursor);
                entity.setId(cursor.getLong(idIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The group with this id, or null. */
    public GroupEntity queryGroup(String groupId) {
        if (groupId == null) {
            return null;
        }
        List<GroupEntity> list = queryList(Properties.group_id.columnName + "=?", new String[]{groupId});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The groups of one type. */
    public List<GroupEntity> queryGroupType(int type) {
        return queryList(Properties.type.columnName + "=?", new String[]{String.valueOf(type)});
    }

    /** The groups that the user has saved (is_save "1"). */
    public List<GroupEntity> queryFormalGroup() {
        return queryList(Properties.is_save.columnName + "=?", new String[]{"1"});
    }

    /** The ids of every stored group, comma-separated ("" when there is none). */
    public String getAllJoinedCarGroupIds() {
        StringBuilder sb = new StringBuilder();
        for (GroupEntity group : queryList(null, null)) {
            if (group.getGroup_id() != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(group.getGroup_id());
            }
        }
        return sb.toString();
    }

    /** Adds or replaces a group (matched by group_id). */
    public void saveGroup(GroupEntity entity) {
        GroupEntity old = queryGroup(entity.getGroup_id());
        if (old != null) {
            entity.setId(old.getId());
            update(entity);
        } else {
            entity.setId(null);
            insert(entity);
        }
    }

    /** Stores the group list from the server: each group is added or replaced. */
    public void updateGroupList(final List<GroupEntity> groups) {
        if (groups == null) {
            return;
        }
        getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (GroupEntity group : groups) {
                    saveGroup(group);
                }
            }
        });
    }

    public void deleteGroup(String groupId) {
        GroupEntity group = queryGroup(groupId);
        if (group != null) {
            delete(group);
        }
    }

    private static List<String> split(String list) {
        return list == null || list.length() == 0 ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(list.split(",", -1)));
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i) : null;
    }

    private static NewMemberEntity member(GroupEntity g, int i) {
        List<String> ids = split(g.getUser_ids());
        NewMemberEntity m = new NewMemberEntity(ids.get(i), g.getGroup_id(), at(split(g.getUser_names()), i),
                at(split(g.getCar_urls()), i), at(split(g.getUser_thumbs()), i),
                at(split(g.getMember_car_name()), i), at(split(g.getSexs()), i));
        m.setSignature(at(split(g.getSignatures()), i));
        String role = at(split(g.getRoles()), i);
        if (role != null && role.length() > 0) {
            m.setRole(role);
        }
        m.setCar_id(at(split(g.getCar_ids()), i));
        String manage = at(split(g.getUser_manage()), i);
        if (manage != null && manage.length() > 0) {
            m.setUser_manage(manage);
        }
        m.setTotal(at(split(g.getTotal()), i));
        m.setAddress(at(split(g.getAddress()), i));
        m.setRename(at(split(g.getRename()), i));
        m.setCar(at(split(g.getCars()), i));
        return m;
    }

    /** The members of a group, from its member lists. */
    public List<NewMemberEntity> queryGroupMember(String groupId) {
        List<NewMemberEntity> members = new ArrayList<NewMemberEntity>();
        GroupEntity group = queryGroup(groupId);
        if (group != null) {
            int n = split(group.getUser_ids()).size();
            for (int i = 0; i < n; i++) {
                members.add(member(group, i));
            }
        }
        return members;
    }

    /** One member of a group, or null when the user is no member of it. */
    public NewMemberEntity queryNewMember(String groupId, String memberId) {
        GroupEntity group = queryGroup(groupId);
        if (group == null) {
            return null;
        }
        int i = split(group.getUser_ids()).indexOf(memberId);
        return i < 0 ? null : member(group, i);
    }

    private static String move(String from, String to, int i, StringBuilder rest) {
        List<String> list = split(from);
        String item = at(list, i);
        if (i < list.size()) {
            list.remove(i);
        }
        rest.setLength(0);
        rest.append(joinList(list));
        List<String> target = to == null ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(to.split(",", -1)));
        target.add(item == null ? "" : item);
        return joinList(target);
    }

    private static String joinList(List<String> list) {
        return join(list.toArray(new String[list.size()]));
    }

    /** Removes a member from the group's lists and keeps it in the delete_* lists. */
    public void deleteMember(String groupId, String memberId) {
        GroupEntity g = queryGroup(groupId);
        if (g == null) {
            return;
        }
        int i = split(g.getUser_ids()).indexOf(memberId);
        if (i < 0) {
            return;
        }
        StringBuilder rest = new StringBuilder();
        g.setDelete_id(move(g.getUser_ids(), g.getDelete_id(), i, rest));
        g.setUser_ids(rest.toString());
        g.setDelete_name(move(g.getUser_names(), g.getDelete_name(), i, rest));
        g.setUser_names(rest.toString());
        g.setDelete_signature(move(g.getSignatures(), g.getDelete_signature(), i, rest));
        g.setSignatures(rest.toString());
        g.setDelete_face(move(g.getUser_thumbs(), g.getDelete_face(), i, rest));
        g.setUser_thumbs(rest.toString());
        g.setDelete_carurl(move(g.getCar_urls(), g.getDelete_carurl(), i, rest));
        g.setCar_urls(rest.toString());
        g.setDelete_carname(move(g.getMember_car_name(), g.getDelete_carname(), i, rest));
        g.setMember_car_name(rest.toString());
        g.setDelete_roles(move(g.getRoles(), g.getDelete_roles(), i, rest));
        g.setRoles(rest.toString());
        g.setDelete_sexs(move(g.getSexs(), g.getDelete_sexs(), i, rest));
        g.setSexs(rest.toString());
        g.setDelete_car_ids(move(g.getCar_ids(), g.getDelete_car_ids(), i, rest));
        g.setCar_ids(rest.toString());
        g.setDelete_cars(move(g.getCars(), g.getDelete_cars(), i, rest));
        g.setCars(rest.toString());
        g.setDelete_user_manage(move(g.getUser_manage(), g.getDelete_user_manage(), i, rest));
        g.setUser_manage(rest.toString());
        g.setDelete_total(move(g.getTotal(), g.getDelete_total(), i, rest));
        g.setTotal(rest.toString());
        g.setDelete_address(move(g.getAddress(), g.getDelete_address(), i, rest));
        g.setAddress(rest.toString());
        g.setDelete_rename(move(g.getRename(), g.getDelete_rename(), i, rest));
        g.setRename(rest.toString());
        update(g);
    }
}
