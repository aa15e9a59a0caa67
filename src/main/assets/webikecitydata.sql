-- The city database that database/CityDao reads (files/data/webikecitydata.db), built from this
-- file on first run by database/CityDatabase: one statement per line, lines starting with -- skipped.
-- region_id is country_id*10000 + province_id*100 + city_id; a country row has province_id 0 and
-- city_id 0, a province row city_id 0, a district row neither.
CREATE TABLE sitmaincity (region_id INTEGER PRIMARY KEY, country_id INTEGER NOT NULL, province_id INTEGER NOT NULL, city_id INTEGER NOT NULL, region_name_zh_hans TEXT, region_name_zh_hant TEXT, region_name_en TEXT);
INSERT INTO sitmaincity VALUES (7810000, 781, 0, 0, '日本', '日本', 'Japan');
INSERT INTO sitmaincity VALUES (7810100, 781, 1, 0, '东京都', '東京都', 'Tokyo');
INSERT INTO sitmaincity VALUES (7810101, 781, 1, 1, '新宿区', '新宿區', 'Shinjuku');
INSERT INTO sitmaincity VALUES (7810102, 781, 1, 2, '涩谷区', '澀谷區', 'Shibuya');
INSERT INTO sitmaincity VALUES (7810200, 781, 2, 0, '大阪府', '大阪府', 'Osaka');
INSERT INTO sitmaincity VALUES (7810201, 781, 2, 1, '大阪市', '大阪市', 'Osaka City');
INSERT INTO sitmaincity VALUES (7820000, 782, 0, 0, '中国', '中國', 'China');
INSERT INTO sitmaincity VALUES (7820100, 782, 1, 0, '北京', '北京', 'Beijing');
INSERT INTO sitmaincity VALUES (7820101, 782, 1, 1, '东城区', '東城區', 'Dongcheng');
INSERT INTO sitmaincity VALUES (7820102, 782, 1, 2, '西城区', '西城區', 'Xicheng');
INSERT INTO sitmaincity VALUES (7820103, 782, 1, 3, '朝阳区', '朝陽區', 'Chaoyang');
INSERT INTO sitmaincity VALUES (7820104, 782, 1, 4, '海淀区', '海澱區', 'Haidian');
INSERT INTO sitmaincity VALUES (7820200, 782, 2, 0, '上海', '上海', 'Shanghai');
INSERT INTO sitmaincity VALUES (7820201, 782, 2, 1, '黄浦区', '黃浦區', 'Huangpu');
INSERT INTO sitmaincity VALUES (7820202, 782, 2, 2, '徐汇区', '徐匯區', 'Xuhui');
INSERT INTO sitmaincity VALUES (7820203, 782, 2, 3, '浦东新区', '浦東新區', 'Pudong');
INSERT INTO sitmaincity VALUES (7820300, 782, 3, 0, '广东', '廣東', 'Guangdong');
INSERT INTO sitmaincity VALUES (7820301, 782, 3, 1, '广州', '廣州', 'Guangzhou');
INSERT INTO sitmaincity VALUES (7820302, 782, 3, 2, '深圳', '深圳', 'Shenzhen');
INSERT INTO sitmaincity VALUES (7820303, 782, 3, 3, '珠海', '珠海', 'Zhuhai');
INSERT INTO sitmaincity VALUES (7820400, 782, 4, 0, '四川', '四川', 'Sichuan');
INSERT INTO sitmaincity VALUES (7820401, 782, 4, 1, '成都', '成都', 'Chengdu');
INSERT INTO sitmaincity VALUES (7820402, 782, 4, 2, '绵阳', '綿陽', 'Mianyang');
INSERT INTO sitmaincity VALUES (7830000, 783, 0, 0, '美国', '美國', 'United States');
INSERT INTO sitmaincity VALUES (7830100, 783, 1, 0, '加利福尼亚州', '加利福尼亞州', 'California');
INSERT INTO sitmaincity VALUES (7830101, 783, 1, 1, '旧金山', '舊金山', 'San Francisco');
INSERT INTO sitmaincity VALUES (7830102, 783, 1, 2, '洛杉矶', '洛杉磯', 'Los Angeles');
INSERT INTO sitmaincity VALUES (7830103, 783, 1, 3, '圣迭戈', '聖迭戈', 'San Diego');
