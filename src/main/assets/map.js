// 九个周边地图页共用：应用在页面载入后调用 search(经度, 纬度)，参数可能是字符串
function search(lng, lat) {
	var x = parseFloat(lng), y = parseFloat(lat);
	var el = document.getElementById("result");
	if (isNaN(x) || isNaN(y)) {
		el.innerHTML = "位置无效：" + lng + ", " + lat;
		return;
	}
	el.innerHTML = "搜索关键字：" + document.body.getAttribute("data-keyword")
			+ "<br>中心位置：经度 " + x.toFixed(6) + "，纬度 " + y.toFixed(6);
}
