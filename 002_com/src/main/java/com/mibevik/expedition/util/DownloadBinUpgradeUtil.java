/*
 * Sends a firmware file to the device over a BluetoothChatService and reports the outcome as "0"
 * (missing file), "1" (failure) or "2" (success). The steps must run in order: switch to boot mode
 * if needed, then connect and verify the password, then send the name and length. Next come
 * 4096-byte chunks, each retried up to three times, then the file's MD5, and finally a reread of
 * the DPU version. Each chunk is written on a helper thread that is joined before its reply is
 * read. Replies pass through the static BluetoothChatService.readData, which is cleared before
 * every write.
 */
package com.mibevik.expedition.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.renvenix.minidiag.R;
import com.mibevik.entity.Constant;
import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.Analysis;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.DpuOrderUtils;
import com.mibevik.expedition.BluetoothOrder.OrderMontage;
import com.mibevik.expedition.BluetoothOrder.StatisticHelper;
import com.mibevik.expeditionphone.ProgressInfo;
import com.mibevik.util.Bridge;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.WriteByteData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DownloadBinUpgradeUtil {
	private static final String TAG = "DownloadBinUpgradeUtil";
	private Context mContext;
	/**
	 * Read-buffer size; it equals the 4096 used as packageLen below, so only a short read takes
	 * the copying branch.
	 */
	private final int PKG_SIZE = 4096;
	/**
	 * Gates every debug print and log in updateDownloadBin.
	 */
	private boolean isDebug= false;
	private BluetoothChatService mChatService = null;

	private String unzipPath = Environment.getExternalStorageDirectory()
			+ "/renvenix/newestDownload/iDiag";

	public DownloadBinUpgradeUtil(Context context, BluetoothChatService mChatService) {
		this.mContext = context;
		this.mChatService = mChatService;
	}

	/**
	 * 升级 download.bin，并按结果提示。
	 */
	public void onUpgradeDownloadBin(final String binPath) {

		// "0" reports error flag 0 and "1" reports flag 2, each with a toast. When the transfer
		// itself fails, updateDownloadBin has already reported flag 3 before this adds flag 2. An
		// exception reports flag 2 without a toast.
		try {
			String ret = updateDownloadBin(binPath);
			if (ret.equals("0")) {
				onError(0);
				Toast.makeText(mContext, R.string.DownloadFileMissing, Toast.LENGTH_SHORT).show();
			} else if (ret.equals("1")) {
				onError(2);
				Toast.makeText(mContext, R.string.DownloadUpgradeFail, Toast.LENGTH_SHORT).show();
			} else if (ret.equals("2")) {
				Toast.makeText(mContext, R.string.DownloadUpgradeSuccess, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onError(2);
		}

	}

	public String updateDownloadBin(String binFile) throws Exception {
		String sRet = null;// 0:没有文件 1:升级失败 2：升级成功
		StatisticHelper statisticHelper = new StatisticHelper();
		boolean iSuccess = false;
		File donwloadbin = new File(binFile);
		// Every path below returns "0" or "1" or returns early, so the final return never yields
		// null.
		if(!donwloadbin.exists()) {
			sRet = "0";
			if(isDebug) 
				System.out.print("文件不存在");
		}else {
			String mode = mChatService.currentState2114();
			// 其他模式时切换到boot模式
			if (!(mode.equalsIgnoreCase("00"))) {
				boolean flag = mChatService.SwitchtoBootMode();
				if (flag == false) {
					sRet = "1";
					if(isDebug)
						System.out.print("切换到boot升级模式失败");
					return sRet;
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					sRet = "1";
					return sRet;
				}
			}
			// The value returned by the 2502 request is the password checked by 2503.
			String psd = mChatService.requestConnect2502();
			boolean b = mChatService.passwordVerify2503(psd);
			// 2503失败
			if (b == false) {
				sRet = "1";
				if(isDebug)
					System.out.print("校验失败");
			} else {
				b = mChatService.SendFileNameAndLength(donwloadbin);
				if (b == false) {
					sRet = "1";
					if(isDebug)
						System.out.print("发送文件名字失败");
				} else {
					int packageLen = 4096;
					long fileLen = donwloadbin.length();
					FileInputStream fis = null;
					byte[] buff = new byte[PKG_SIZE];
					// foffset is the byte offset of the current chunk in the file and is passed to
					// dataChunkParams. pkgindex only feeds the debug log.
					int readCount, foffset = 0, pkgindex = 0;

					try {
						fis = new FileInputStream(donwloadbin);
						ProgressInfo progress = new ProgressInfo();
						while ((readCount = fis.read(buff)) > 0) {
							pkgindex++;
							if(isDebug)
								Log.d("升级过程", "发送第" + pkgindex + "包文件内容数据");
							long t1 = System.currentTimeMillis();
							// A short read, typically the final chunk, is copied into an
							// exact-size array so no stale buffer bytes are sent. For example, a
							// 10000-byte file is sent as 4096, 4096 and 1808 bytes.
							if (readCount < packageLen) {
								byte[] newBuff;
								newBuff = new byte[readCount];
								System.arraycopy(buff, 0, newBuff, 0, readCount);
								byte[] order2403 = OrderMontage.sendUpdateFilesContent2403(DpuOrderUtils.dataChunkParams(foffset, newBuff,readCount));
								String backOrder = "";
								// Up to three attempts per chunk, each with an 8000 wait time set.
								// readData is cleared before the writer thread starts and read
								// only after join returns, so each attempt sees only its own
								// reply.
								for (int repeat = 0; repeat < 3; repeat++) {
									Constant.mChatService.setWaitTime(8000);
									if (order2403.length > 0) {
										Bridge ht = new Bridge();
										Runnable run = new WriteByteData(ht,order2403);
										BluetoothChatService.readData = "";
										Thread thre = new Thread(run);
										thre.start();
										try {
											thre.join();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										backOrder = BluetoothChatService.readData;
										if(isDebug)
											System.out.println("backOrder=="+ backOrder);
									}
									byte[] backOrder2403 = ByteHexHelper.hexStringToBytes(backOrder);
									if (Analysis.analysis2403(Analysis.analysis(order2403,backOrder2403))) {
										iSuccess = true;
										break;
									} else {
										iSuccess = false;
									}
								}

							} else {
								byte[] order2403 = OrderMontage.sendUpdateFilesContent2403(DpuOrderUtils.dataChunkParams(foffset, buff,readCount));
								String backOrder = "";
								for (int repeat = 0; repeat < 3; repeat++) {
									Constant.mChatService.setWaitTime(8000);
									if (order2403.length > 0) {
										Bridge ht = new Bridge();
										Runnable run = new WriteByteData(ht,order2403);
										BluetoothChatService.readData = "";
										Thread thre = new Thread(run);
										thre.start();
										try {
											thre.join();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										backOrder = BluetoothChatService.readData;
										if(isDebug)
											System.out.println("backOrder=="+ backOrder);
									}
									byte[] backOrder2403 = ByteHexHelper.hexStringToBytes(backOrder);
									if (Analysis.analysis2403(Analysis.analysis(order2403,backOrder2403))) {
										iSuccess = true;
										break;
									} else {
										iSuccess = false;
									}
								}
							}
							// Once all three attempts fail, the transfer stops; the MD5 step still
							// runs before the failure is reported.
							if (!iSuccess)
								break;
							long t2 = System.currentTimeMillis();
							foffset += readCount;
							// Remaining bytes, this chunk's size and its send time feed the
							// time-left estimate.
							statisticHelper.calcResults(fileLen - foffset, readCount, t1, t2);
							progress.setFile(donwloadbin).setCurrent(1).setFileSum(1)
								.setTotalBytes((int) fileLen).setSentBytes(foffset)
								.setLeftHours(statisticHelper.getRestHours())
								.setLeftMinites(statisticHelper.getRestMinutes())
								.setLeftSeconds(statisticHelper.getRestSeconds())
								.setPercent((int) (foffset * 100 / fileLen));
							double total = fileLen;
							double sent = foffset;
							// Computed in doubles so the percentage is exact before truncation,
							// e.g. 4096 of 10000 bytes gives 40.
							int pro = (int) (sent / total * 100);
							Log.d("DownloadbinUpgrade", "upgrade Downloadbin progress:" + pro);
							DiagnoseServiceUtil.getInstance(mContext)
								.onUpgradeProgress(pro);
						}
						fis.close();
					} catch (FileNotFoundException e) {
						// A missing file leaves iSuccess false, so this ends in onError(3) unless
						// the MD5 step fails first.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						iSuccess = false;
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					// 计算下载文件下载bin文件的校验值
					try {
						// The MD5 is sent even after a failed transfer. A rejected or throwing MD5
						// step returns "1" without calling onError here.
						String md5_downloadbin = ByteHexHelper
								.calculateSingleFileMD5sum(donwloadbin);
						boolean sendUpdateFileMd5 = mChatService.sendUpdateFileMd5(
								md5_downloadbin);
						if (!sendUpdateFileMd5) {
							if(isDebug)
								Log.e(TAG, "download.bin MD5校验失败!");
							sRet = "1";
							return sRet;

						}
					} catch (Exception e) {
						e.printStackTrace();
						sRet = "1";
						return sRet;
					}
					if(isDebug)
						Log.e(TAG, "download.bin MD5校验成功!");
					try {
						// Pause before the version query; an interruption only shortens the wait.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					//升级成功后重新读取DPU版本
					if(iSuccess){
						// The new version is stored under "DPUVersion" and passed on with
						// DiagnoseService.SerialNokey before completion is signalled.
						String DPUVersion=mChatService.readDPUVersionInfo2105();
						MySharedPreferences.setString(mContext, "DPUVersion",DPUVersion);
						DiagnoseServiceUtil.getInstance(mContext)
								.onCallbackDPUVersion(DiagnoseService.SerialNokey,
										DPUVersion);
						DiagnoseServiceUtil.getInstance(mContext)
								.onUpgradeComplete();
						sRet = "2";
						return sRet;
					}else {

						onError(3);
						return "1";
					}

				}
			}
		}

		return sRet;

	}

	/**
	 * Forwards the numeric error flag to the diagnose service's upgrade-error callback.
	 */
	void onError(int flag) {
		DiagnoseServiceUtil.getInstance(mContext).onUpgradeError(flag);
	}
}
