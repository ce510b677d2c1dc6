-- Backend stand-in's Lua component: the entrance; fetches the play page, then runs onPage.
function main(url)
	g_page = url
	g_result = ""
	return '{"nextRule":"onPage","type":"data","urls":[' .. jsonStr(url)
		.. '],"protocol":"http","method":"GET","header":{}}'
end
