package com.renvenix.golo3.interfaces.im.mine.model;

import java.util.ArrayList;

/**
 * A user's honours as the honour ranking returns them: how many of each of the three grades
 * (count_1 .. count_3) and the honours themselves.
 */
public class HonorListEntity {
	private int count1;
	private int count2;
	private int count3;
	private ArrayList<HonorEntity> honorEntities;

	public int getCount1() {
		return count1;
	}

	public void setCount1(int count1) {
		this.count1 = count1;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getCount3() {
		return count3;
	}

	public void setCount3(int count3) {
		this.count3 = count3;
	}

	public ArrayList<HonorEntity> getHonorEntities() {
		return honorEntities;
	}

	public void setHonorEntities(ArrayList<HonorEntity> honorEntities) {
		this.honorEntities = honorEntities;
	}
}
