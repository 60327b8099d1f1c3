/*
 * Keeps stored shop records and the matching single-chat roster entries in step, and announces
 * each change through one static ShopsEventManager shared by all callers. saveShop is the core: it
 * upserts a shop by shop_id and then mirrors its name, signature and face into a roster entry
 * marked public. The other methods save, delete or update shops and then fire the matching
 * ShopsEventManager code.
 */
package com.renvenix.golo3.business.o2o.logic;

import android.content.ContentValues;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.db.dao.ShopsDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;

import java.util.List;

public class ShopsLogic {
	/**
	 * Listeners must register on this single instance to hear shop changes, since every method
	 * fires through it.
	 */
	private static ShopsEventManager manager = new ShopsEventManager();
	public static void updateList(List<BaseShopEntity> shopEntities){
		// One event is fired only after every shop is saved; an empty list still fires it, and a
		// null list throws before any save.
		for (BaseShopEntity baseShopEntity : shopEntities) {
			saveShop(baseShopEntity);
		}
		manager.fireEvent(ShopsEventManager.SHOPS_ATTENTION_UPDATE_LIST_SUCCESS);
	}
	
	public static void addShop(BaseShopEntity shopEntity){
		saveShop(shopEntity);
		manager.fireEvent(ShopsEventManager.SHOPS_ATTENTION_FOLLOW_SUCCESS);
	}
	
	public static void saveShop(BaseShopEntity shopEntity){
		// The lookup is by shop_id, not by the row id, so the same shop saved twice updates its
		// existing row.
		BaseShopEntity entity = DaoMaster.getInstance().getSession().getShopsDao().queryBaseShopEntityById(shopEntity.getShop_id());
		if(entity != null){
			// The stored row id is copied onto the incoming entity so that the update targets that
			// row.
			shopEntity.setId(entity.getId());
			DaoMaster.getInstance().getSession().getShopsDao().update(shopEntity);
		}else{
			DaoMaster.getInstance().getSession().getShopsDao().insert(shopEntity);
		}
		// Runs for inserts and updates alike, so the roster copy is refreshed on every save.
		saveShopBaseEntityToRoast(shopEntity);
	}
	
	public static void deleteShopById(String shop_id) {
		// shop_id is bound as a parameter instead of being joined into the SQL text.
		String sql = "delete from shops_table where "
				+ ShopsDao.Properties.shop_id.columnName + "=? "; 
		
		DaoMaster.getInstance().getSession().getShopsDao().delete(sql, new String[]{shop_id});
		manager.fireEvent(ShopsEventManager.SHOPS_ATTENTION_UNFOLLOW_SUCCESS);
	}
	
	public static void modifyShopAttribute(String shop_id, String attribute) {
		ContentValues values = new ContentValues(); 
		values.put(ShopsDao.Properties.attribute.columnName, attribute);
		
		DaoMaster.getInstance().getSession().getShopsDao().update("shops_table", values, ShopsDao.Properties.shop_id.columnName + "=?", new String[]{shop_id});
		// Only the exact string "0" counts as unbinding; any other value fires the bind event, and
		// a null attribute throws before any event is fired.
		if(attribute.equals("0")){
			manager.fireEvent(ShopsEventManager.SHOPS_ATTENTION_UNBIND_SUCCESS);
		}else{
			manager.fireEvent(ShopsEventManager.SHOPS_ATTENTION_BIND_SUCCESS);
		}
	}
	
	private static void saveShopBaseEntityToRoast(BaseShopEntity  baseShopEntity){
		// The roster entry for a shop shares the shop's id and uses the single type.
		RosterEntity  entity = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(baseShopEntity.getShop_id(), RosterDao.Type.single);
		if(entity != null){
			entity.setNick_name(baseShopEntity.getShop_name());
			entity.setSignature(baseShopEntity.getShop_signature());
			entity.setFace_ver(baseShopEntity.getFace_ver());
			entity.setReg_zone(baseShopEntity.getReg_zone());
			entity.setFace_url(baseShopEntity.getShop_thumb_url());
			entity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
		}else{
			// New entries get the same fields as existing ones, so either branch leaves the roster
			// with the shop's current details.
			entity = new RosterEntity(baseShopEntity.getShop_id(), RosterDao.Type.single.name());
			entity.setNick_name(baseShopEntity.getShop_name());
			entity.setSignature(baseShopEntity.getShop_signature());
			entity.setFace_ver(baseShopEntity.getFace_ver());
			entity.setReg_zone(baseShopEntity.getReg_zone());
			entity.setFace_url(baseShopEntity.getShop_thumb_url());
			entity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
		}
		
		DaoMaster.getInstance().getSession().getRosterDao().saveRoster(entity, false);
	}
}
