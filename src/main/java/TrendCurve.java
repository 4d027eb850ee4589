/**
 * A trend curve of a view, loaded from a trend of the SAIA trend ring.
 */
public class TrendCurve {
	public MoftSaiaObject curveData = new MoftSaiaObject();
	/** the curve's points **/
	public DataLoads pointBuffer = new DataLoads();
	/** the curve's data source: the trend's PPO **/
	public InfoSourceNDestination dataSource = new InfoSourceNDestination();

	/**
	 * The arguments follow the MOFTCURVE fields after the view: state container, data PPO, base DB
	 * address PPO and params DB address PPO.
	 */
	public TrendCurve(String stateContainer, String dataPpo, String baseDbAddressPpo, String paramsDbAddressPpo){
		curveData.stateSource = new InfoSourceNDestination();
		// The page and the loader talk through this container's value, such as STARTLOADINGDATAS.
		curveData.stateSource.sourceType = InfoSourceNDestination.TYPE_CONTAINER;
		curveData.stateSource.value = stateContainer;
		dataSource.sourceType = InfoSourceNDestination.TYPE_PPO;
		dataSource.value = dataPpo;
		curveData.baseDb.addressPpo = baseDbAddressPpo;
		curveData.paramsDb.addressPpo = paramsDbAddressPpo;
	}
}
