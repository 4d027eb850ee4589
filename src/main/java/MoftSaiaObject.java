/**
 * Manages the data of a trend stored on a SAIA trend ring.
 * <p>
 * Keeps the base and trend parameter objects up to date and loads data points
 * from the ring into a destination buffer.
 */

public class MoftSaiaObject extends SaiaObject {

	/**
	 * base, trend parameters and reader used when loading data offline
	 */
	public ExtendedMoftdbHdaSource baseDb = new ExtendedMoftdbHdaSource(null);
	public ParamsDb paramsDb = new ParamsDb(null);
	public DataReader reader = new DataReader(null);

	/**
	 * absolute indexes of the requested range and of the next index to load
	 */
	public int startIndex = -1;
	public int endIndex = -1;
	public int actualIndex = -1;
	public long endTimestamp = 0;

	@Override
	public boolean isInitialised() {
		boolean returnBool = false;
		try {
			// A null context gives false. With MOFT disabled this gives true without checking
			// either parameter object. With MOFT enabled, both must be non-null and updated.
			if (AppContext.saiaContext != null)
				if (!AppContext.saiaContext.moftEnabled)
					returnBool = true;
				else if (AppContext.saiaContext.moftEnabled)
					if (baseDb == null)
						System.out.println(
								"! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIABaseDB is null so returns false ");
					else if (!baseDb.updated)
						System.out.println(
								"! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIABaseDB not correctly updated for a SaiaMOFT trend so returns false ");
					else if (paramsDb == null)
						System.out.println(
								"! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIATrendParamsDB is null so returns false ");
					else if (!paramsDb.updated)
						System.out.println(
								"! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIATrendParamsDB not correctly updated for a SaiaMOFT trend so returns false ");
					else
						returnBool = true;
		} catch (Exception e) {
			System.out.println(
					"! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() failed, " + e.toString());
		}
		return returnBool;
	}

	/**
	 * Updates the base and trend parameters, then asks for the trend's whole
	 * range.
	 * 
	 * @return true if the trend can be loaded
	 */
	public boolean loadData() {
		// The base goes first because updateParamsDb checks baseDb.updated. isInitialised goes
		// last because it reads both updated flags. Short-circuiting means a failed base update
		// skips the parameter read.
		if (!updateBaseDb() || !updateParamsDb() || !isInitialised())
			return false;
		// Each successful call resets the requested range to the whole trend.
		startIndex = paramsDb.trendsFirstAddress;
		endIndex = paramsDb.trendsLastAddress;
		return true;
	}

	/**
	 * Loads trend data into the destination buffer if it is a DataLoads.
	 * <p>
	 * dataSource, when given, is used to scale the read values.
	 */
	public int loadOfflineData(Object destinationDataLoads, Object dataSource) {

		int res = 0;
		try {

			if (destinationDataLoads instanceof DataLoads) {
				res = loadDataPoints((DataLoads) destinationDataLoads, dataSource);
			} else
				System.out.println(
						"Error MOFTSaiaObject.checkNLoadOfflineDatas() destinationDataLoads should be of type MONPointsBufferTimeLimitedRingBuffer but isn't ");

		} catch (Exception e) {
			System.out.println("! MOFTSaiaObject.checkNLoadOfflineDatas() failed, " + e.toString());
		}
		return res;
	}

	/**
	 * Loads the next block of trend data (between start and end indexes) into
	 * the destination and advances the load state.
	 * <p>
	 * At most 256 values are read per call.
	 * 
	 * @return always 0
	 */

	public int loadDataPoints(DataLoads destination, Object dataSource) {

		int nRet = 0;

		try {

			// loadState 1 primes the load, 2 loads one block per call, 3 means done, and 4 moves
			// to 5. Start or end indexes outside the trend's first and last addresses are reset to
			// those addresses.
			if (this.loadState == 2) {
				// this means no more datas to load
				if (startIndex == endIndex)
					this.loadState = 3;

				// check the range of requested data to load not outside avaible
				// one
				if (startIndex < paramsDb.trendsFirstAddress || startIndex > paramsDb.trendsLastAddress)
					startIndex = paramsDb.trendsFirstAddress;

				if (endIndex < paramsDb.trendsFirstAddress || endIndex > paramsDb.trendsLastAddress)
					endIndex = paramsDb.trendsLastAddress;

				// actual load index not initialised or wrong
				if (actualIndex < startIndex)
					actualIndex = startIndex;

				// nothing left to load
				if (actualIndex >= endIndex)
					this.loadState = 3;

				// The checks above may already have set state 3, and this stops the read in that
				// case.
				if (this.loadState == 2)
					if (actualIndex >= startIndex && actualIndex <= endIndex) {

						if (AppContext.debugTrace) {
							System.out.println(
									"MOFTSaiaObject.checkNUpdateDatas()  myMOFTSAIATrendParamsDB.adress = "
											+ paramsDb.address);
							System.out.println(
									"MOFTSaiaObject.checkNUpdateDatas()  absolutUserAskedStartLoadIndex = "
											+ startIndex);
							System.out.println(
									"MOFTSaiaObject.checkNUpdateDatas()  absolutUserAskedEndLoadIndex = " + endIndex);
							System.out.println("MOFTSaiaObject.checkNUpdateDatas()  absolutActualLoadIndex = "
									+ actualIndex);
						}

						// compute values to read offline file
						reader.separator = ",D";
						// Example: endIndex 1000 and actualIndex 600 give 401 indexes still
						// needed.
						int nbIndexNeededToRead = 1 + endIndex - actualIndex;
						// number of the base holding the actual index
						int nbrBase = baseDb.getDbNbrForElementIndex(actualIndex);
						reader.address = nbrBase;
						// The offset is lowered to even, so 7 becomes 6. Reading then starts on
						// the timestamp of a time,value pair.
						int lowOffsetRead = baseDb.getRelativeIndexInDb(actualIndex, nbrBase);
						// make the offset even so that reading starts on a
						// timestamp
						if (2 * (lowOffsetRead / 2) != lowOffsetRead)
							lowOffsetRead--;
						int nbIndexRelativeMaxToRead = baseDb.getRelativeMaxIndexInDb(nbrBase);
						// Example: relative max 499 and offset 300 give 200 left in this base.
						// min(401, 200) = 200 is read, and the count is capped at 256.
						int nbIndexRelativeMaxNeededToRead = 1 + nbIndexRelativeMaxToRead - lowOffsetRead;
						// number of datas to read not exceeding the datas left in this base
						int nbDatasToRead = (nbIndexNeededToRead < nbIndexRelativeMaxNeededToRead)
								? nbIndexNeededToRead
								: nbIndexRelativeMaxNeededToRead;
						// read at most 256 values per request
						reader.count = (nbDatasToRead < 256) ? nbDatasToRead : 256;

						try {
							reader.offset = lowOffsetRead;
							reader.read();
							String stringValueStamp = "";
							String stringValue = "";
							// read all pairs of 'time,value' which are in the reader response
							for (int pairIndex = 0; pairIndex < reader.pairs.size() - 1; pairIndex++) {

								// Pairs are consumed two elements at a time. With 5 elements,
								// (0,1) and (2,3) are read and element 4 is skipped.
								stringValueStamp = (String) reader.pairs.elementAt(pairIndex);
								stringValue = (String) reader.pairs.elementAt(++pairIndex);
								double doubleValue = 0;
								String scaledValue = stringValue;
								// The scale format comes from NamedSource.find first, then from
								// AppContext.sourcesByName. Otherwise the raw value is used.
								if (dataSource != null && dataSource instanceof InfoSourceNDestination) {
									String dataSourcePPOName = ((InfoSourceNDestination) dataSource).value;
									NamedSource namedSource = NamedSource.find(dataSourcePPOName);
									if (namedSource != null) {
										scaledValue = AppContext.scaleValue(stringValue, namedSource.scaleFormat);
									} else if (AppContext.sourcesByName != null && AppContext.sourcesByName.containsKey(dataSourcePPOName)) {
										namedSource = (NamedSource) AppContext.sourcesByName.get(dataSourcePPOName);
										scaledValue = AppContext.scaleValue(stringValue, namedSource.scaleFormat);
									}
								}

								// A pair with an empty stamp or value is skipped. The stamp is
								// parsed as a decimal long, and a failed parse drops only that
								// point.
								if (stringValueStamp.length() > 0 && stringValue.length() > 0)
									try {
										doubleValue = Double.valueOf(scaledValue).doubleValue();
										destination
												.add(new DataPoint(Timescale.VALUE, doubleValue,
														Long.valueOf(stringValueStamp).longValue()));
									} catch (Exception e) {
										System.out.println(
												"! Exception in MOFTSaiaObject.checkNLoadDBDatas() during add read point to available curve "
														+ e.toString());
									}
							}

							// This advances by the requested count, not by the number of points
							// added. If read() throws, the index stays put and the same block is
							// read again on the next call.
							actualIndex += reader.count;

						} catch (Exception e) {
							System.out.println(
									"! Exception in MOFTSaiaObject.checkNLoadDBDatas() during read Trend's datas" + e.toString());
						}
					}

				if (actualIndex >= endIndex)
					this.loadState = 3;
			}

			// This check comes after the state 2 block, so the call that moves 1 to 2 loads
			// nothing. The first block is read on the next call.
			if (this.loadState == 1) {
				actualIndex = startIndex;
				this.loadState = 2;
			}

			if (this.loadState == 4)
				this.loadState = 5;
		} catch (Exception e) {
			System.out.println("! exception in MOFTSaiaObject.checkNLoadDBDatas() " + e.toString());
		}

		return nRet;
	} // checkNLoadDBDatas()

	/**
	 * Update baseDB's fields by reading the base's properties.
	 * <p>
	 * resolves the base address first if not known yet.
	 * <p>
	 * Set baseDB updated state.
	 */
	public boolean updateBaseDb() {

		boolean returnBool = false;
		try {
			// The flag is cleared first, so any early exit leaves it false.
			baseDb.updated = false;
			// When AppContext.updateBase is off, nothing is read and the result is false.
			if (AppContext.updateBase) {
				if (baseDb.addressPpo == null) {
					returnBool = false;
					baseDb.updated = false;
					System.out.println(
							"!ERROR in MOFTSaiaObject.updateMOFTBaseDBObj() myMOFTSAIABaseDB.myMOFTDBAddressPPO is null ");
				}

				if (baseDb.addressPpo != null) {
					// read address on PPO first
					if (baseDb.address == -1 && !baseDb.resolveAddress()) {
						baseDb.updated = false;
						System.out.println(
								"!ERROR in MOFTSaiaObject.updateMOFTBaseDBObj() failed to update myMOFTSAIABaseDB adress ");
						return false;
					}
					// read itself MOFT base parameters
					if (baseDb.address != -1)
						baseDb.updated = returnBool = baseDb.readDbProps();
				}
			}
		} catch (Exception e) {
			returnBool = false;
			baseDb.updated = false;
			System.out.println("! exception in MOFTSaiaObject.updateMOFTBaseDBObj() " + e.toString());
		}

		// Only a successful readDbProps leaves the base marked updated.
		if (!returnBool)
			baseDb.updated = false;

		return returnBool;

	} // updateMOFTBaseDBObj()

	/**
	 * Update endTimestamp by reading the last stored value of the trend.
	 * <p>
	 * Reports an error if baseDB or paramsDb are not updated, but reads anyway.
	 */
	public void readEndTimestamp() {
		// endTimestamp stays 0 on any failure.
		endTimestamp = 0;
		String endTimestampVal = "";
		try {

			// These checks only log; the read still runs.
			if (!baseDb.updated)
				System.out.println(
						"! ERROR in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() myMOFTSAIABaseDB isnt updated please first update the baseDB!!");

			if (!paramsDb.updated)
				System.out.println(
						"! ERROR in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() myMOFTSAIATrendParamsDB isnt updated please first update the baseDB!!");

			// compute values to read offline file
			reader.separator = ",D";
			// The last stored element is at trendsLastAddress - 1, so 1000 gives 999. Only that
			// one element is read.
			int nbrBase = baseDb.getDbNbrForElementIndex(paramsDb.trendsLastAddress - 1);
			reader.address = nbrBase;
			int lowOffsetRead = baseDb.getRelativeIndexInDb(paramsDb.trendsLastAddress - 1, nbrBase);
			reader.count = 1;

			try {

				reader.offset = lowOffsetRead;
				// The value comes from the return of read(), not from reader.pairs, and it is
				// parsed as a decimal long.
				endTimestampVal = reader.read();

				if (endTimestampVal.length() > 0)
					try {
						endTimestamp = Long.valueOf(endTimestampVal).longValue();
					} catch (Exception e) {
						endTimestamp = 0;
						System.out.println(
								"! Exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() during convert read val to long "
										+ e.toString());
					}
			} catch (Exception e) {
				System.out.println(
						"! Exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() during read Trend's datas"
								+ e.toString());
			}
		} catch (Exception e) {
			System.out.println("! exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() " + e.toString());
		}
	}

	/**
	 * Update paramsDb's fields by reading the trend parameters.
	 * <p>
	 * resolves the parameters address first if not known yet.
	 * <p>
	 * Set paramsDb updated state.
	 */
	public boolean updateParamsDb() {
		boolean returnBool = false;

		try {
			paramsDb.updated = false;
			// An un-updated base is only logged; the parameters are still read.
			if (!baseDb.updated) {
				returnBool = false;
				paramsDb.updated = false;
				System.out.println(
						"! ERROR in MOFTSaiaObject.updateMOFTTrendParamObj() myMOFTSAIABaseDB isnt updated please first update the baseDB!!");
			}

			if (paramsDb.addressPpo == null) {
				returnBool = false;
				paramsDb.updated = false;
				System.out.println(
						"!ERROR in MOFTSaiaObject.updateMOFTTrendParamObj() myMOFTSAIATrendParamsDB.myMOFTDBAddressPPO is null ");
			}

			if (paramsDb.addressPpo != null) {
				// read address on PPO first
				if (paramsDb.address == -1 && !paramsDb.resolveAddress()) {
					paramsDb.updated = false;
					System.out.println(
							"!ERROR in MOFTSaiaObject.updateMOFTTrendParamObj() failed to update myMOFTrendParamsDB adress ");
					return false;
				}
				// read itself MOFT trend parameters
				if (paramsDb.address != -1)
					paramsDb.updated = returnBool = paramsDb.readDbProps();
			}

		} catch (Exception e) {
			returnBool = false;
			paramsDb.updated = false;
			System.out.println("! exception in MOFTSaiaObject.updateMOFTTrendParamObj() " + e.toString());
		}

		if (!returnBool)
			paramsDb.updated = false;

		return returnBool;
	}
}
